/*
 * Maps a file name to a category by its extension, lower-cased and matched against each constant's
 * list in declaration order; toString shows a localized label.
 */
package unnamed;

import java.util.Locale;

/** The kinds of files a folder scan sorts its items into, by file extension. */
public enum Category {
	IMAGE("png", "jpg", "jpeg", "gif", "bmp", "tif", "tiff", "svg"),
	DOCUMENT("txt", "pdf", "doc", "docx", "odt", "md", "html", "xml", "json"),
	TABLE("csv", "xls", "xlsx", "ods"),
	ARCHIVE("zip", "jar", "gz", "tar", "7z"),
	OTHER;

	private final String[] extensions;

	Category(String... extensions) {
		this.extensions = extensions;
	}

	/** The category of a file name. */
	public static Category of(String fileName) {
		int dot = fileName.lastIndexOf('.');
		// A name with no dot gives an empty extension, which matches no list; "photo.JPG" gives
		// "jpg" and so IMAGE, and "a.tar.gz" is judged only by "gz".
		String extension = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
		for (Category category : values()) {
			for (String known : category.extensions) {
				if (known.equals(extension)) {
					return category;
				}
			}
		}
		return OTHER;
	}

	@Override
	public String toString() {
		// The label comes from the message key "category." plus the constant's name in lower case,
		// for example "category.table".
		return Messages2.get("category." + name().toLowerCase(Locale.ROOT));
	}
}
