package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A settings file of {@code key=value} lines, read when made and written again on each save. */
public class SettingsStore {

	/** The key of the log folder. */
	public static final String PATH_KEY = "log.path";

	private final File file;
	private final PropertyMap values = new PropertyMap();

	public SettingsStore(File file) {
		this.file = file;
		if (file.exists()) {
			NumberParser.load(file, values);
		}
	}

	public File getFile() {
		return file;
	}

	public String get(String key, String defaultValue) {
		Object value = values.get(key);
		return value == null ? defaultValue : value.toString();
	}

	public void put(String key, Object value) {
		values.put(key, String.valueOf(value));
	}

	/** Puts the value and writes the file. */
	public void save(String key, Object value) {
		put(key, value);
		save();
	}

	/** Writes all values to the file. */
	public synchronized void save() {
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
