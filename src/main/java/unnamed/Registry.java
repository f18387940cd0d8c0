/*
 * Static access point for bundled resources; every lookup goes straight to Defaults.getResource.
 */
package unnamed;

import java.net.URL;

/** The program's bundled resources by name. */
public final class Registry {

	private Registry() {
	}

	/** A bundled resource, or the program's icon where it is missing. */
	public static URL getResource(String name) {
		return Defaults.getResource(name);
	}
}
