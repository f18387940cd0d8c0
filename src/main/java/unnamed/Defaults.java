package unnamed;

import java.net.URL;

/** The program's bundled resources; where a named one is missing, the program's icon stands for it. */
public final class Defaults {

	private static final String ICON = "icons/app.png";

	private Defaults() {
	}

	/** A bundled resource, or the program's icon where it is missing. */
	public static URL getResource(String name) {
		URL url = find(name);
		return url != null ? url : Defaults.class.getClassLoader().getResource(ICON);
	}

	/** A bundled resource; null where it is missing (no stand-in: the SVG icons of MainWindow4 are rendered from it). */
	public static URL find(String name) {
		return name == null ? null : Defaults.class.getClassLoader().getResource(name.startsWith("/") ? name.substring(1) : name);
	}

	public static URL c(String name) {
		return getResource(name);
	}
}
