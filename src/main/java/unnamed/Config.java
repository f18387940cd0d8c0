/*
 * Holds the build data in one static property set that the load methods fill, from properties or
 * from a manifest; each load adds to what is there and overrides it. The getters read that set
 * with fixed defaults ("dev" for the version, "0" for the build, null for the address), so they
 * work before any load or without one. The platform and runtime texts come from system properties
 * and from the Runtime instead.
 */
package unnamed;

import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * The product's build data: version, build number and platform, read from the jar's manifest or, when running
 * from the sources, from three properties resources; also the runtime environment in text.
 */
public final class Config {

	/**
	 * Shared by all callers for the life of the process and never cleared.
	 */
	private static final Properties VALUES = new Properties();

	private Config() {
	}

	/** Takes the build data from properties; a later one overrides an earlier one. */
	public static void load(Properties... sources) {
		for (Properties source : sources) {
			if (source != null) {
				// Example: loading {a=1} and then {a=2} leaves a=2.
				VALUES.putAll(source);
			}
		}
	}

	/** Takes the build data from a manifest's main attributes. */
	public static void load(Manifest manifest) {
		if (manifest == null) {
			return;
		}
		for (java.util.Map.Entry<Object, Object> entry : manifest.getMainAttributes().entrySet()) {
			// Attribute names become keys in their text form, e.g. Implementation-Version, which
			// is the key getProductVersion reads.
			VALUES.setProperty(((Attributes.Name) entry.getKey()).toString(), String.valueOf(entry.getValue()));
		}
	}

	private static String value(String key, String defaultValue) {
		return VALUES.getProperty(key, defaultValue);
	}

	public static String getProductVersion() {
		return value("Implementation-Version", "dev");
	}

	public static String getVersion() {
		return getProductVersion();
	}

	public static String getBuildNumber() {
		return value("Build-Number", "0");
	}

	/** The product's web address as the manifest states it, or null. */
	public static String getSupportAddress() {
		return value("Implementation-URL", null);
	}

	public static String getPlatform() {
		return getOsName() + " " + System.getProperty("os.arch");
	}

	public static String getOsName() {
		return System.getProperty("os.name");
	}

	public static String getOsVersion() {
		return System.getProperty("os.version");
	}

	public static String osName() {
		return getOsName();
	}

	public static String osVersion() {
		return getOsVersion();
	}

	/** The runtime in one line: product version, operating system and Java. */
	public static String getEnvironment() {
		// The format is: version (build), os.name os.arch, Java followed by java.version.
		return getProductVersion() + " (" + getBuildNumber() + "), " + getPlatform() + ", Java "
				+ System.getProperty("java.version");
	}

	/** The runtime in detail: Java vendor and home, memory, processors, locale. */
	public static String getEnvironmentDetails() {
		Runtime runtime = Runtime.getRuntime();
		// Integer division gives whole megabytes, e.g. 268435456 bytes gives 256 MB.
		return System.getProperty("java.vendor") + ", " + System.getProperty("java.home") + ", "
				+ runtime.maxMemory() / (1024 * 1024) + " MB, " + runtime.availableProcessors() + " CPU, "
				+ java.util.Locale.getDefault();
	}

	/** The program's name, as its package states it. */
	public static String getName() {
		// Read from the package's manifest data, not from VALUES; empty when the package states no
		// title.
		String title = Config.class.getPackage().getImplementationTitle();
		return title == null ? "" : title;
	}
}
