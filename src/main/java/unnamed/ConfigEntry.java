/*
 * A mutable holder of a listed path, a value and an enabled flag, with parseKind to derive the
 * kind text from a file name.
 */
package unnamed;

import java.nio.file.Path;

/** A path that a configuration lists, with its kind (the file's extension), a value and an enabled flag. */
public class ConfigEntry {

	public String kind;
	private Path path;
	private String value;
	private boolean enabled;

	/** The kind of a file by its name: its extension in lower case, "" where it has none. */
	public static String parseKind(String fileName) {
		// Examples: "a.TXT" gives "txt", "a.tar.gz" gives "gz", "a." gives "", and no dot or null
		// gives "". A dot before the last separator char also gives "", e.g. "d.x/f" where / is
		// the separator.
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		return dot < 0 || dot < fileName.lastIndexOf(java.io.File.separatorChar) ? ""
				: fileName.substring(dot + 1).toLowerCase();
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
