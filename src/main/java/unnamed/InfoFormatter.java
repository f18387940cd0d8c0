/*
 * Builds a service's description from its name, one space, and then its version.
 */
package unnamed;

/** Texts describing what the program uses. */
public final class InfoFormatter {

	private InfoFormatter() {
	}

	public static String describe(ServiceInfo info) {
		return info.getName() + " " + info.getVersion();
	}
}
