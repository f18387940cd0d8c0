package unnamed;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The program's bundled resources, where a named one is missing the program's icon standing for it; and the default
 * values of the navigation options.
 */
public final class Defaults {

	private static final String ICON = "icons/app.png";

	private Defaults() {
	}

	/** A bundled resource, or the program's icon where it is missing. */
	public static URL getResource(String name) {
		URL url = name == null ? null : Defaults.class.getClassLoader().getResource(name.startsWith("/") ? name.substring(1) : name);
		return url != null ? url : Defaults.class.getClassLoader().getResource(ICON);
	}

	public static URL c(String name) {
		return getResource(name);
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

	/** The program's logo, small or large. */
	public static ImageIcon icon(boolean small) {
		ImageIcon icon = new ImageIcon(getResource(ICON));
		int size = small ? 32 : 64;
		return new ImageIcon(icon.getImage().getScaledInstance(size, size, java.awt.Image.SCALE_SMOOTH));
	}
}
