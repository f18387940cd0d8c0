package unnamed;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * The program's default resources: its icon, the icons of its messages, the licence file suffix, the help text; where
 * a named resource is missing, the program's icon stands for it; and the default values of the navigation options.
 */
public final class Defaults {

	/** The classpath path of the program's icon. */
	public static final String ICON = "icons/app.png";

	public Defaults() {
	}

	/** A bundled resource, or the program's icon where it is missing. */
	public static URL getResource(String name) {
		URL url = find(name);
		return url != null ? url : iconUrl();
	}

	/** A bundled resource; null where it is missing (no stand-in: the SVG icons of MainWindow4 are rendered from it). */
	public static URL find(String name) {
		return name == null ? null : Defaults.class.getClassLoader().getResource(name.startsWith("/") ? name.substring(1) : name);
	}

	public static URL c(String name) {
		return getResource(name);
	}

	/** The suffix that makes the licence file's name from the base folder's path. */
	public static String licenseSuffix() {
		return ".lic";
	}

	public static URL iconUrl() {
		return Defaults.class.getClassLoader().getResource(ICON);
	}

	/** The program's icon, small (16 px) or at its own size. */
	public static Icon icon(boolean small) {
		ImageIcon icon = IconLoader.load(null, ICON, small ? 16 : 0);
		return icon;
	}

	public static Icon errorIcon() {
		return UIManager.getIcon("OptionPane.errorIcon");
	}

	public static Icon getIcon() {
		return errorIcon();
	}

	/** Where the user finds help, shown under an error. */
	public static String helpText() {
		return Messages2.get("help.contact");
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
}
