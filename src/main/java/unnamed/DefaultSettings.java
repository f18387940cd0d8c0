package unnamed;

/** Default values of the display settings. */
public final class DefaultSettings {

	/** The style in which point clouds are drawn: as points. */
	public static final int POINT_STYLE = 0;

	private DefaultSettings() {
	}
}
