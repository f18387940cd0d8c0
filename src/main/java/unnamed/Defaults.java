package unnamed;

import java.net.URL;

/** Default values handed to dialogs, and the program's bundled resources on the class path. */
public class Defaults {

	/** The resource of that name, null when there is none. */
	public static URL getResource(String name) {
		return name == null ? null : Defaults.class.getResource(name.startsWith("/") ? name : "/" + name);
	}
}
