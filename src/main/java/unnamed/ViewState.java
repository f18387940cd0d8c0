package unnamed;

/** The scale of the main view. */
public final class ViewState {

	private static double scale = 1.0;

	private ViewState() {
	}

	public static double getScale() {
		return scale;
	}

	public static void setScale(double value) {
		scale = value;
	}
}
