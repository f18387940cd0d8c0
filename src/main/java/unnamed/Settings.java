package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/** The program's settings: the project's paths, names and options, kept in a settings file. */
public class Settings {

	private final Map<String, Object> values = new LinkedHashMap<>();

	public Object get(Object key) {
		return values.get(String.valueOf(key));
	}

	/** The setting as text, or the default where it isn't set. */
	public String getString(Object key, String defaultValue) {
		Object value = get(key);
		return value == null ? defaultValue : value.toString();
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	/** The folder last used for a content type, as text ("" for none). */
	public String getPathString(ItemType type) {
		return getString(pathKey(type), "");
	}

	public Path getPath(ItemType type) {
		return Paths.get(getPathString(type));
	}

	public void setPath(ItemType type, Path path) {
		put(pathKey(type), path.toString());
	}

	public String getIconSize() {
		return getString("iconSize", "");
	}

	public void setIconSize(String size) {
		put("iconSize", size);
	}

	/** Ends a change of the content type's settings; they are kept in memory, no settings file is written yet. */
	public void save(ItemType type) {
	}

	private static String pathKey(ItemType type) {
		return type == null ? "path" : "path." + type.getDefinition().getId();
	}
}
