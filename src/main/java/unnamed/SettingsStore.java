package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A settings file of {@code key=value} lines, read when made and written again on each save; or the store of a
 * {@link Settings}, reading and writing through it.
 */
public class SettingsStore {

	/** The key of the log folder. */
	public static final String PATH_KEY = "log.path";

	private final File file;
	private final PropertyMap values = new PropertyMap();
	private final Settings owner;

	public SettingsStore(File file) {
		this.file = file;
		this.owner = null;
		if (file.exists()) {
			NumberParser.load(file, values);
		}
	}

	/** The store of the settings, in their file. */
	SettingsStore(Settings owner) {
		this.owner = owner;
		this.file = owner.getFile() == null ? null : owner.getFile().toFile();
	}

	public File getFile() {
		return file;
	}

	public void put(String key, Object value) {
		if (owner != null) {
			owner.put(key, String.valueOf(value));
			return;
		}
		values.put(key, String.valueOf(value));
	}

	/** Puts the value and writes the file. */
	public void save(String key, Object value) {
		put(key, value);
		save();
	}

	/** Writes all values to the file. */
	public synchronized void save() {
		if (owner != null) {
			owner.save();
			return;
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8)) {
			for (Map.Entry<String, Object> entry : values.entrySet()) {
				out.println(entry.getKey() + "=" + entry.getValue());
			}
		} catch (IOException e) {
			Log.logger.error("Cannot write " + file + ": " + e.getMessage());
		}
	}
}
