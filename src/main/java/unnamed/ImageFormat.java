/*
 * Lists the image formats the program writes and maps each one to its lower-case file extension
 * and back from a name given in any case.
 */
package unnamed;

/** The image file formats the program writes. */
public enum ImageFormat {
	PNG, JPG;

	/** The file name extension, with its dot. */
	public String extension() {
		// PNG gives ".png" and JPG gives ".jpg".
		return "." + name().toLowerCase();
	}

	public String getExtension() {
		return extension();
	}

	/** The format of a name as {@link #toString()} gives it, ignoring case; null for none. */
	public static ImageFormat forName(String name) {
		// A null name matches no format, because equalsIgnoreCase(null) is false, so it returns
		// null.
		for (ImageFormat format : values()) {
			if (format.name().equalsIgnoreCase(name)) {
				return format;
			}
		}
		return null;
	}
}
