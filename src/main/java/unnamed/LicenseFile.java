/*
 * Parses a licence text with the license4j License class and keeps it with its ProductKind; the
 * static helpers read a field null-safely and release a licence.
 */
package unnamed;

import com.license4j.License;

/** A licence text of a product, as the licence library reads it. */
public class LicenseFile {

	private final License license;
	private final ProductKind kind;

	public LicenseFile(String text, ProductKind kind) {
		// The text is parsed once here, and getLicense returns the same License every time.
		this.license = new License(text);
		this.kind = kind;
	}

	public License getLicense() {
		return license;
	}

	/** A field of a licence, null where the licence or the field is missing. */
	public static String getProperty(License license, String name) {
		return license == null ? null : license.getProperty(name);
	}

	/** Lets go of a licence the library has read; with {@code keep} it stays usable. */
	public static void release(License license, boolean keep) {
		// the library keeps nothing open for a licence read from text
	}
}
