package unnamed;

import javax.swing.ImageIcon;

/** The default values of the navigation options and the program's logo. */
public final class Defaults {

	private Defaults() {
	}

	public static int rate() {
		return 5;
	}

	public static int limit() {
		return 10;
	}

	public static double mu() {
		return 1.0;
	}

	public static double critical() {
		return 2.0;
	}

	public static int count() {
		return 5;
	}

	public static int target() {
		return 5;
	}

	/** The logo, small or large; null where it is missing. */
	public static ImageIcon icon(boolean small) {
		return IconLoader.load("logo", "logo", small ? 32 : 64);
	}
}
