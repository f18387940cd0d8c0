/*
 * Reads key=value lines into an ordered map on construction, serves getters with fallbacks taken
 * from AppPaths, system properties or other keys, and writes the map back on save. Three stores
 * coexist: values holds saved text, objects holds run-only objects read through get(Object), and
 * namedPaths and rememberedPaths are run-only. The static current() instance is made lazily and
 * dropped by reset(). The static language field overrides the saved language until reset.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The program's settings: the paths and names of this run and its project, the language and the options.
 * They are kept in a plain text file, one {@code key=value} line each, in the settings folder that
 * {@link AppPaths} names; objects put for this run (the licence, the project security, ...) are not saved. A
 * {@code <key>.locked=true} line keeps the user from changing that path.
 */
public class Settings {

	/** The keys of the saved values. */
	public static final String NAME = "name", PROJECT_NAME = "projectName", OUTPUT_NAME = "outputName",
			BASE_DIR = "baseDir", ROOT = "root", OUTPUT = "output", REQUIRED = "requiredPath", COPY_DIR = "copyDir",
			COPY = "copy", LANGUAGE = "language", THEME = "theme", FOLDER = "folderName", INTERACTIVE = "interactive",
			NOTICE = "notice", NAME_LOCKED = "nameLocked", RESTRICTED = "restricted", OVERWRITE = "confirmOverwrite",
			WARNING_TITLE = "warningTitle", WARNING_MESSAGE = "warningMessage", MAIN_CLASS = "mainClass",
			REPORT = "reportPath", TARGET = "target";

	/**
	 * The lazily created shared instance, guarded by the class lock in current() and reset().
	 */
	private static Settings current;
	/**
	 * A run-only language override; null means fall back to the saved value or to the system
	 * locale.
	 */
	private static String language;

	private final Path file;
	/**
	 * Insertion-ordered, so save writes keys in the order they were first read or set.
	 */
	private final Map<String, String> values = new LinkedHashMap<>();
	/**
	 * Run-only objects, never written by save.
	 */
	private final Map<String, Object> objects = new LinkedHashMap<>();
	private final Map<String, Path> namedPaths = new LinkedHashMap<>();
	private final List<String> rememberedPaths = new ArrayList<>();
	private AppInfo license;
	private Catalog2 store;
	private PackageInfo item;
	private PackageInfo targetItem;
	private boolean saving;

	public Settings(Path file) {
		this.file = file;
		// Loading happens in the constructor, so a settings object is filled before any getter
		// runs; a missing file gives no values.
		load();
	}

	/** Settings kept in memory only, with no file. */
	public Settings() {
		// With a null file, load reads nothing and save writes nothing.
		this((Path) null);
	}

	/** The settings of this run, read from the settings file on first use. */
	public static synchronized Settings current() {
		if (current == null) {
			// The file is settings.properties in AppPaths.getSettingsDir(), parsed by load's own
			// line rules rather than by java.util.Properties.
			current = new Settings(AppPaths.getSettingsDir().resolve("settings.properties"));
		}
		return current;
	}

	public static Settings getInstance() {
		return current();
	}

	/** Forgets the settings of this run, so that the next {@link #current()} reads them again. */
	public static synchronized void reset() {
		// Also clears the language override, so getLanguage reads the saved value of the next
		// settings.
		current = null;
		language = null;
	}

	/** A name as the settings keep it: trimmed, never null. */
	public static String normalize(String text) {
		return text == null ? "" : text.trim();
	}

	/** The language of the program's texts: the chosen one, else the saved one, else the system's. */
	public static synchronized String getLanguage() {
		if (language != null) {
			return language;
		}
		String saved = current().get(LANGUAGE, "");
		// An empty saved value counts as unset, e.g. a bare language= line yields the system
		// locale's language.
		return saved.isEmpty() ? Locale.getDefault().getLanguage() : saved;
	}

	/** Sets the language of the program's texts; it is saved with the settings. */
	public static synchronized void setLanguage(String code) {
		language = code;
		// Also stored in values, so the next save writes it; until then it lives only in memory.
		current().set(LANGUAGE, code);
	}

	/**
	 * Whether the project at this path is already open in another running start: that start holds its lock where the
	 * starts of these settings keep their locks, the output folder.
	 */
	public static boolean isDuplicate(Path target) {
		// The target is only tested for null; the lock test is made on the output folder of the
		// current settings, not on the target path.
		return target != null && Checks.isLockedByOther(current().getOutputPath());
	}

	private void load() {
		if (file == null || !Files.isRegularFile(file)) {
			return;
		}
		try {
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				// Splits at the first '=', so a value may itself contain '=': a=b=c gives key a
				// and value b=c.
				int at = line.indexOf('=');
				// at > 0 drops lines with no '=' or with an empty key, and lines starting with #
				// are comments. Keys and values are trimmed, and a later duplicate key replaces an
				// earlier one.
				if (at > 0 && !line.startsWith("#")) {
					values.put(line.substring(0, at).trim(), line.substring(at + 1).trim());
				}
			}
		} catch (IOException e) {
			// readAllLines reads the whole file before parsing, so a read failure leaves values as
			// they were and is only logged.
			Log.logger.warn("cannot read the settings " + file + ": " + e.getMessage());
		}
	}

	/** Reads the saved options again. */
	public void loadOptions() {
		// Clears first, so keys removed from the file disappear; set() changes not yet saved are
		// lost.
		values.clear();
		load();
	}

	/** Writes the settings file. */
	public void save() {
		if (file == null) {
			return;
		}
		try {
			// Creates the settings folder on the first save.
			Files.createDirectories(file.getParent());
			try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
				for (Map.Entry<String, String> entry : values.entrySet()) {
					// Null keys and values are skipped, so set(key, null) leaves a key out of the
					// written file while it stays in memory.
					if (entry.getKey() != null && entry.getValue() != null) {
						out.write(entry.getKey() + "=" + entry.getValue() + System.lineSeparator());
					}
				}
			}
			// Reset only after a successful write; a failed save leaves saving true.
			saving = false;
		} catch (IOException e) {
			Log.logger.error("cannot write the settings " + file + ": " + e.getMessage());
		}
	}

	/** Marks the start of a change that ends with {@link #save()}. */
	public void beginSave() {
		saving = true;
	}

	public Path getFile() {
		return file;
	}

	public String get(String key, String defaultValue) {
		String value = values.get(key);
		// A key that is present with a null value also yields the default.
		return value == null ? defaultValue : value;
	}

	public void set(String key, String value) {
		values.put(key, value);
	}

	private boolean flag(String key, boolean defaultValue) {
		// Anything but true, ignoring case, reads as false: yes or 1 give false.
		return Boolean.parseBoolean(get(key, String.valueOf(defaultValue)));
	}

	// values put for this run

	/** Records the program's main class. */
	public void put(Class<?> mainClass) {
		// Stored in values, so the class name is saved with the settings.
		values.put(MAIN_CLASS, mainClass.getName());
	}

	/** Names a path of this run. */
	public void put(Path path, String name) {
		// Run-only: named paths are never saved.
		namedPaths.put(name, path);
	}

	/** Puts a text value; it is saved with the settings. */
	public void put(String key, String value) {
		// Overload resolution picks this method for String arguments, which are saved; a
		// non-String value goes to put(String, Object) and is kept for this run only.
		values.put(key, value);
	}

	/** Puts an object for this run (not saved). */
	public void put(String key, Object value) {
		objects.put(key, value);
	}

	// names

	/** The name of this installation: the catalog key of its entries. */
	public String getName() {
		// Defaults to the user.name system property, or to user when that property is absent.
		return get(NAME, System.getProperty("user.name", "user"));
	}

	/** The catalog key of the user's home entry, the same as {@link #getName()}. */
	public String getHome() {
		return getName();
	}

	public String getProjectName() {
		return get(PROJECT_NAME, "project");
	}

	public String getOutputName() {
		// Defaults chain through other keys: with no outputName this gives projectName, and with
		// neither it gives project.
		return get(OUTPUT_NAME, getProjectName());
	}

	public String getVersion() {
		return Config.getVersion();
	}

	public String getVersionInfo() {
		return Config.getProductVersion() + " (" + Config.getBuildNumber() + ")";
	}

	public String defaultProjectName() {
		return getProjectName();
	}

	public String getDefaultName() {
		return getName();
	}

	public String getDefaultBaseName() {
		return getProjectName();
	}

	public String getDefaultFolderName() {
		return get(FOLDER, getProjectName());
	}

	public void setFolderName(String name) {
		set(FOLDER, name);
	}

	public String getSettingsFileName() {
		return file == null ? "" : file.getFileName().toString();
	}

	public String getThemeName() {
		return get(THEME, ThemeManager.getThemeName());
	}

	public String getWarningTitle() {
		return get(WARNING_TITLE, "");
	}

	public String getWarningMessage() {
		return get(WARNING_MESSAGE, "");
	}

	/** The key of a project's catalog entry: the name of this installation with the project's suffix. */
	public String getKey(PackageInfo pkg) {
		// The suffix comes from getSuffix(true); a null package gives the bare name.
		return getName() + (pkg == null ? "" : pkg.getSuffix(true));
	}

	public String getDisplayName(PackageInfo pkg) {
		return pkg == null ? getProjectName() : pkg.getName();
	}

	/** Remembers a name that the user typed, last first. */
	public void rememberPath(String name) {
		// remove followed by add at 0 moves a repeated name to the front, so the list never holds
		// duplicates.
		rememberedPaths.remove(name);
		rememberedPaths.add(0, name);
	}

	// paths

	public String getBaseDir() {
		return get(BASE_DIR, AppPaths.getHome().toString());
	}

	public void setBaseDir(String dir) {
		set(BASE_DIR, dir);
	}

	/** The workspace folder, where documents are checked in: the project folder. */
	public Path getPath() {
		return getProjectPath();
	}

	public Path getProjectPath() {
		return Paths.get(getBaseDir());
	}

	/** The folder of the catalog files. */
	public Path getRoot() {
		return Paths.get(get(ROOT, AppPaths.getHome().resolve("catalog").toString()));
	}

	public Path getBaseFolder() {
		return getRoot();
	}

	/** The folder whose files ImportDialog3 imports. */
	public Path getImportPath() {
		return Paths.get(get("importPath", AppPaths.getHome().resolve("import").toString()));
	}

	/** The prefix of the names of imported files: the project's name by default. */
	public String getPrefix() {
		return get("prefix", getProjectName());
	}

	/** The folder of this run's output: the lock file and the saved catalog. */
	public Path getOutputPath() {
		return Paths.get(get(OUTPUT, AppPaths.getHome().resolve("output").toString()));
	}

	public Path getConfigPath() {
		return getOutputPath();
	}

	/** A folder that must exist for the program to run, or the empty path where none is required. */
	public Path getRequiredPath() {
		return Paths.get(get(REQUIRED, ""));
	}

	/** The folder of a project's results: the project's own folder, or the chosen one. */
	public Path getPath(PackageInfo pkg, boolean create) {
		Path path = pkg == null ? getProjectPath() : pkg.getPath();
		// The result of mkdirs is ignored; the path is returned whether or not it exists.
		if (create && path != null) {
			path.toFile().mkdirs();
		}
		return path;
	}

	public Path pathFor(PackageInfo pkg, boolean create) {
		return getPath(pkg, create);
	}

	/** A results folder of a project: a relative name is taken inside the project's folder. */
	public Path resolvePath(PackageInfo pkg, boolean create, String name) {
		Path base = pkg == null || pkg.getPath() == null ? getProjectPath() : pkg.getPath();
		// Path.resolve keeps an absolute name as it is, so only relative names land inside the
		// project folder, e.g. copies becomes base/copies.
		Path path = name == null || name.isEmpty() ? base : base.resolve(name);
		if (create) {
			path.toFile().mkdirs();
		}
		return path;
	}

	public boolean isDefaultPath(PackageInfo pkg) {
		return get(FOLDER, null) == null;
	}

	public Path getExportPath(PackageInfo pkg, boolean create) {
		return resolvePath(pkg, create, "export");
	}

	/** The folder of the project this run works on. */
	public Path getTargetPath(boolean create) {
		// targetItem may be null, in which case getPath falls back to the project path.
		return getPath(targetItem, create);
	}

	public boolean isCopyEnabled() {
		return flag(COPY, false);
	}

	/** The folder of the project's zip copies. */
	public String getCopyDir(PackageInfo pkg) {
		String dir = get(COPY_DIR, null);
		// An explicit copyDir wins; otherwise the copies folder under the package's folder is
		// used, without creating it.
		return dir != null ? dir : resolvePath(pkg, false, "copies").toString();
	}

	/**
	 * A null path stores a null value, which save leaves out of the file.
	 */
	public void setReportPath(Path path) {
		set(REPORT, path == null ? null : path.toString());
	}

	/** The named folders of the settings. */
	public AppPaths paths() {
		return AppPaths.instance();
	}

	// options

	public boolean isInteractive() {
		// Defaults to true when a display is present and to false in a headless JVM.
		return flag(INTERACTIVE, !java.awt.GraphicsEnvironment.isHeadless());
	}

	public boolean isNoticeEnabled() {
		return flag(NOTICE, false);
	}

	public boolean isNameLocked() {
		return flag(NAME_LOCKED, false);
	}

	public boolean isRestricted() {
		return flag(RESTRICTED, false);
	}

	public boolean confirmOverwrite() {
		// The only flag here whose default is true.
		return flag(OVERWRITE, true);
	}

	/** Settings as the template of new catalog entries: these settings. */
	public Settings getEntryTemplate() {
		return this;
	}

	/** Sets the values a new project starts with, where they are not set. */
	public void applyDefaults() {
		// putIfAbsent keeps saved values; the arguments are computed first, so their fallbacks are
		// what is stored, e.g. a missing projectName stores project.
		values.putIfAbsent(NAME, getName());
		values.putIfAbsent(PROJECT_NAME, getProjectName());
		// getLanguage reads current(), which may be a different instance from this one.
		values.putIfAbsent(LANGUAGE, getLanguage());
	}

	/** Forgets the values of this run that are not saved. */
	public void resetDefaults() {
		rememberedPaths.clear();
	}

	// the run's objects

	public AppInfo getAppInfo() {
		return license;
	}

	public void setLicense(AppInfo license) {
		this.license = license;
	}

	public void setStore(Catalog2 store) {
		this.store = store;
	}

	public boolean hasItem() {
		return item != null;
	}

	public void setItem(PackageInfo item) {
		this.item = item;
	}

	/**
	 * Also records the item's path under the target key, so it is saved; a null item or path
	 * stores null, which save leaves out.
	 */
	public void setTargetItem(PackageInfo item) {
		this.targetItem = item;
		set(TARGET, item == null || item.getPath() == null ? null : item.getPath().toString());
	}

	// values by any key, and the folders of the content types

	/** A value of a key: an object put for this run, else a saved text. */
	public Object get(Object key) {
		String name = String.valueOf(key);
		Object value = objects.get(name);
		// Objects shadow saved text of the same name: after put(k, object), get(k) returns the
		// object even when values also holds k.
		return value != null ? value : values.get(name);
	}

	/** The setting as text, or the default where it isn't set. */
	public String getString(Object key, String defaultValue) {
		Object value = get(key);
		return value == null ? defaultValue : value.toString();
	}

	/** The folder last used for a content type, as text ("" for none). */
	public String getPathString(ItemType type) {
		// pathKey gives path for a null type and path plus the type's definition id otherwise.
		return getString(pathKey(type), "");
	}

	public Path getPath(ItemType type) {
		return Paths.get(getPathString(type));
	}

	public String getIconSize() {
		return getString("iconSize", "");
	}

	public void setIconSize(String size) {
		put("iconSize", size);
	}

	/** Ends a change of the content type's settings: they are saved with the settings. */
	public void save(ItemType type) {
		save();
	}

	private static String pathKey(ItemType type) {
		return type == null ? "path" : "path." + type.getDefinition().getId();
	}

	private SettingsStore settingsStore;

	/** The store of the settings file: these settings, key by key. */
	public synchronized SettingsStore getSettingsStore() {
		// Created once per Settings and reused; synchronized, so two threads cannot make two
		// stores.
		if (settingsStore == null) {
			settingsStore = new SettingsStore(this);
		}
		return settingsStore;
	}

	/** Writes the settings. */
	public void flush() {
		save();
	}

	/** Writes the settings, the item's folder among them. */
	public void commit(ItemType item) {
		// Records the item's path under item.path before saving; a null item records nothing, but
		// the settings are still saved.
		if (item != null) {
			set("item.path", item.getPath() == null ? null : item.getPath().toString());
		}
		save();
	}

	private boolean locked(String key) {
		// Reads the key's .locked entry, e.g. cachePath.locked=true locks the cache path; any
		// other value leaves it unlocked.
		return Boolean.parseBoolean(get(key + ".locked", "false"));
	}

	private Path dataFolder(ItemType item) {
		// A null item falls back to the application data directory.
		return item != null ? item.getDirectory() : AppPaths.get().getDataDirectory();
	}

	/** The folder of the project's data, as text. */
	public String getDataPath(ItemType item) {
		// A saved path value overrides the item's folder for every item.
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
		// With no item, the saved path or else the data directory is used.
		Path path = item != null ? item.getPath() : Paths.get(getDataPath(null));
		return absolute ? path.toAbsolutePath() : path;
	}

	public Path getAltPath(ItemType item) {
		// Defaults to the private subfolder of the data folder.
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

	/** The theme picked by default. */
	public void setDefaultValue(String theme) {
		put("theme", theme);
	}

	/** A line on where the settings are kept. */
	public String describe() {
		return file == null ? "" : file.toAbsolutePath().toString();
	}

	/** The user's profile. */
	public Profile getProfile() {
		// Builds a new Profile on every call, from the style key or from default.
		return new Profile(get("style", "default"));
	}

	/** Sets the language of the texts and writes the settings. */
	public static void saveLanguage(String language) {
		setLanguage(language);
		// setLanguage and save act on current(), not on any instance a caller may hold.
		current().save();
	}

	/** The icon size, 16, 32 or 48. */
	public static int getMode() {
		// A mode value that is not a number throws NumberFormatException.
		return Integer.parseInt(current().get("mode", "32"));
	}

	public static void saveMode(int mode) {
		// Stored as text through put(String, String), so the save on the next line writes it.
		current().put("mode", String.valueOf(mode));
		current().save();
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

	/**
	 * Created when the class is initialised and shared by all callers.
	 */
	private static final KVConfig CONFIG = new KVConfig();

	/** The program's key/value configuration. */
	public static KVConfig getConfig() {
		return CONFIG;
	}

	private static final TransformPanelConfig TRANSFORM_PANEL_CONFIG = new TransformPanelConfig();

	public static TransformPanelConfig getTransformPanelConfig() {
		return TRANSFORM_PANEL_CONFIG;
	}

	/**
	 * Static and separate from values, so it is never saved.
	 */
	private static String flagValue;

	/** Leftover flag accessors: they store and return a value and carry no other logic. */
	public static String get() {
		return flagValue;
	}

	public static void set(String newValue) {
		flagValue = newValue;
	}
}
