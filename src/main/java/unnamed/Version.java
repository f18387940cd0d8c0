/*
 * Holds an immutable pair of major and minor numbers, parsed from dotted text and printed back in
 * the same form.
 */
package unnamed;

/** A major.minor version. */
public class Version {

	public final int major;
	public final int minor;

	public Version(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}

	/** Reads "major.minor"; text that is no version gives 0.0. */
	public static Version parse(String text) {
		try {
			String[] parts = text.trim().split("\\.");
			// A missing minor part counts as 0, so "3" reads as 3.0; parts after the second, as in
			// "1.2.3", are ignored.
			return new Version(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
		} catch (RuntimeException e) {
			return new Version(0, 0);
		}
	}

	@Override
	public String toString() {
		return major + "." + minor;
	}
}
