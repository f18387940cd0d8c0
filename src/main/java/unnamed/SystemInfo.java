/*
 * Reports the OS name and version from Config, and the architecture from the os.arch system
 * property.
 */
package unnamed;

/** The operating system this program runs on. */
public final class SystemInfo {

	private SystemInfo() {
	}

	public static String getOsName() {
		return Config.getOsName();
	}

	public static String getOsVersion() {
		return Config.getOsVersion();
	}

	public static String getOsArch() {
		return System.getProperty("os.arch");
	}
}
