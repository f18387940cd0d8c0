/*
 * Wraps a Settings owner. put turns any value into its string form and hands it to the owner, and
 * save writes through the owner's save. The file is taken from the owner once, when the store is
 * built.
 */
package unnamed;

import java.io.File;

/** The store of a {@link Settings}: it reads and writes the settings file through them. */
public class SettingsStore {

	/** The key of the log folder. */
	public static final String PATH_KEY = "log.path";

	private final File file;
	private final Settings owner;

	/** The store of the settings, in their file. */
	SettingsStore(Settings owner) {
		this.owner = owner;
		// Null when the owner has no file; a later change to the owner's file is not seen here.
		this.file = owner.getFile() == null ? null : owner.getFile().toFile();
	}

	public File getFile() {
		return file;
	}

	public void put(String key, Object value) {
		// String.valueOf turns a null value into the text "null".
		owner.put(key, String.valueOf(value));
	}

	/** Puts the value and writes the file. */
	public void save(String key, Object value) {
		put(key, value);
		save();
	}

	/** Writes all values to the file. */
	public synchronized void save() {
		owner.save();
	}
}
