/*
 * Reads physical memory through the JDK's extended operating system bean and writes byte counts
 * with 1024-based units.
 */
package unnamed;

import java.lang.management.ManagementFactory;

/** The machine's physical memory. */
public final class MemoryInfo {

	private MemoryInfo() {
	}

	private static com.sun.management.OperatingSystemMXBean os() {
		return (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
	}

	/** The physical memory in bytes. */
	public static long getTotalMemory() {
		return os().getTotalMemorySize();
	}

	/** The free physical memory in bytes. */
	public static long getFreeMemory() {
		return os().getFreeMemorySize();
	}

	/** A size in bytes as text with a binary unit, e.g. "1.5 GB". */
	public static String formatSize(long bytes) {
		String[] units = { "B", "KB", "MB", "GB", "TB" };
		double size = bytes;
		int unit = 0;
		// Divides by 1024 until the size is below it or the unit is TB; e.g. 1610612736 bytes
		// gives "1.5 GB". Sizes under 1024, negatives included, print as whole bytes.
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		// Locale.ROOT keeps a dot as the decimal separator whatever the user's locale.
		return unit == 0 ? bytes + " B" : String.format(java.util.Locale.ROOT, "%.1f %s", size, units[unit]);
	}
}
