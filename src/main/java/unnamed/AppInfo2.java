/*
 * Holds no state; the private constructor blocks instances and getVersion delegates to Config.
 */
package unnamed;

/** The version of the running program ({@link Config#getVersion()}). */
public final class AppInfo2 {

	private AppInfo2() {
	}

	public static String getVersion() {
		return Config.getVersion();
	}
}
