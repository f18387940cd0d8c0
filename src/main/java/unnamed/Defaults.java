package unnamed;

import java.net.URL;

/** The program's bundled resources. */
public final class Defaults {

	private Defaults() {
	}

	/** A resource of the application package by name; null where the name or the resource is missing. */
	public static URL getResource(String name) {
		if (name == null) {
			return null;
		}
		return Defaults.class.getClassLoader().getResource(name.startsWith("/") ? name.substring(1) : name);
	}
}
