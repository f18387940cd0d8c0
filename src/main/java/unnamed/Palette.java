package unnamed;

/** The palette in use. */
public final class Palette {

	public static int index;

	private Palette() {
	}
}
