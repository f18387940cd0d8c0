/*
 * Looks up icon resources on the class loader and falls back to the images of Defaults.
 */
package unnamed;

import java.net.URL;

import javax.swing.Icon;

/** The program's icons by name. */
public final class StringDecoder {

	private StringDecoder() {
	}

	/** The URL of a classpath icon, or of the program's icon where there is no such icon. */
	public static URL iconUrl(String name) {
		// A null name skips the lookup; a null name and a resource that is not found both end with
		// Defaults.iconUrl().
		URL url = name == null ? null : StringDecoder.class.getClassLoader().getResource(name);
		return url == null ? Defaults.iconUrl() : url;
	}

	/** The program's logo, small or at its own size. */
	public static Icon logoIcon(boolean small) {
		return Defaults.icon(small);
	}
}
