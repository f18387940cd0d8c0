package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The program's settings: the project's paths, names and options, kept in a settings file of {@code key=value} lines
 * in the settings folder. A {@code <key>.locked=true} line keeps the user from changing that path.
 */
public class Settings {

	private static Settings current;

	private final SettingsStore store;

	public Settings(SettingsStore store) {
		this.store = store;
	}

	/** The settings of this run, read from the settings folder. */
	public static synchronized Settings current() {
		if (current == null) {
			current = new Settings(new SettingsStore(AppPaths.get().getSettingsDirectory().resolve("settings.properties").toFile()));
		}
		return current;
	}

	public SettingsStore getStore() {
		return store;
	}

	public String get(String key, String defaultValue) {
		return store.get(key, defaultValue);
	}

	public void put(String key, Object value) {
		store.put(key, value);
	}

	public void save() {
		store.save();
	}

	/** Writes the settings. */
	public void flush() {
		save();
	}

	/** Writes the settings, the item's folder among them. */
	public void commit(ItemType item) {
		if (item != null) {
			put("item.path", item.getPath());
		}
		save();
	}

	private boolean locked(String key) {
		return Boolean.parseBoolean(get(key + ".locked", "false"));
	}

	private Path dataFolder(ItemType item) {
		return item != null ? item.getDirectory() : AppPaths.get().getDataDirectory();
	}

	/** The folder of the project's data. */
	public String getPath(ItemType item) {
		return get("path", dataFolder(item).toString());
	}

	public void setPath(String path) {
		put("path", path);
	}

	/** The folder where a starting chooser opens. */
	public String getDefaultPath() {
		return get("path", AppPaths.get().getDataDirectory().toString());
	}

	/** The project's folder as it is shown. */
	public Path getDisplayPath(ItemType item, boolean absolute) {
		Path path = dataFolder(item);
		return absolute ? path.toAbsolutePath() : path;
	}

	/** The file of the item, resolved against the data folder. */
	public Path resolvePath(ItemType item, boolean absolute) {
		Path path = item != null ? item.getPath() : Paths.get(getPath(null));
		return absolute ? path.toAbsolutePath() : path;
	}

	public Path getAltPath(ItemType item) {
		return Paths.get(get("altPath", dataFolder(item).resolve("private").toString()));
	}

	public void setAltPath(String path) {
		put("altPath", path);
	}

	public boolean isAltPathLocked() {
		return locked("altPath");
	}

	public Path getCachePath() {
		return Paths.get(get("cachePath", AppPaths.get().getHome().resolve("cache").toString()));
	}

	public void setCachePath(String path) {
		put("cachePath", path);
	}

	public boolean isCacheLocked() {
		return locked("cachePath");
	}

	public Path getLogPath() {
		return Paths.get(get("logPath", AppPaths.get().getHome().resolve("log").toString()));
	}

	public void setLogPath(String path) {
		put("logPath", path);
	}

	public boolean isLogLocked() {
		return locked("logPath");
	}

	public boolean isSharingFlag() {
		return Boolean.parseBoolean(get("sharing", "false"));
	}

	public void setSharingFlag(String flag) {
		put("sharing", flag);
	}

	public String getSharingDir() {
		return get("sharingDir", "");
	}

	public void setSharingDir(String dir) {
		put("sharingDir", dir);
	}

	public boolean isSharingLocked() {
		return locked("sharingDir");
	}

	public boolean isNotify() {
		return Boolean.parseBoolean(get("notify", "false"));
	}

	public void setNotifyFlag(String flag) {
		put("notify", flag);
	}

	/** The name the user works under. */
	public String getDefaultName() {
		return get("name", System.getProperty("user.name"));
	}

	/** The theme picked by default. */
	public void setDefaultValue(String theme) {
		put("theme", theme);
	}

	public String getDefaultValue() {
		return get("theme", null);
	}

	/** A line on where the settings are kept. */
	public String describe() {
		return store.getFile().getAbsolutePath();
	}

	/** The user's profile. */
	public Profile getProfile() {
		return new Profile(get("style", "default"));
	}

	/** The language of the texts, as a language tag. */
	public static String getLanguage() {
		return current().get("language", java.util.Locale.getDefault().toLanguageTag());
	}

	public static void saveLanguage(String language) {
		current().store.save("language", language);
	}

	/** The icon size, 16, 32 or 48. */
	public static int getMode() {
		return Integer.parseInt(current().get("mode", "32"));
	}

	public static void saveMode(int mode) {
		current().store.save("mode", mode);
	}

	/** The user's profile: the style the program is shown in. */
	public static class Profile {
		private final Style style;

		Profile(String style) {
			this.style = new Style(style);
		}

		public Style getStyle() {
			return style;
		}
	}

	/** A named style. */
	public static class Style {
		private final String label;

		Style(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}
	}

	private static final KVConfig CONFIG = new KVConfig();

	/** The program's key/value configuration. */
	public static KVConfig getConfig() {
		return CONFIG;
	}

	private static final TransformPanelConfig TRANSFORM_PANEL_CONFIG = new TransformPanelConfig();

	public static TransformPanelConfig getTransformPanelConfig() {
		return TRANSFORM_PANEL_CONFIG;
	}
}
