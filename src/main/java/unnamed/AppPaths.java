/*
 * Works out every folder from getHome() on each call, so a later change of the home property
 * affects later calls. The exception is logDir, fixed once when the class loads. The instance
 * getters create their folder on demand; the static ones never create anything. The rest are file
 * helpers: sorted recursive listing, writability checks, folder preparation, and resolving store
 * values through Text against a Transform's data folder.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's folders: all lie under a home folder, {@code ~/.unnamed} by default or the folder that the system
 * property {@code unnamed.home} names (for tests). Also the file helpers that work in them.
 */
public class AppPaths {

	/** Where the folders lie: under the user's home, or under the folder of the system property. */
	public enum Scope {
		USER, CUSTOM
	}

	public static final String HOME_PROPERTY = "unnamed.home";

	/** The empty path: no path chosen. */
	public static final Path EMPTY = Paths.get("");

	/** The folder of the logs. */
	public static Path logDir = getHome().resolve("logs");

	private static final AppPaths INSTANCE = new AppPaths();
	private static String theme;

	/**
	 * instance(), get() and getInstance() all return this one eagerly created object.
	 */
	public static AppPaths instance() {
		return INSTANCE;
	}

	/** The home folder of the program's files. */
	public static Path getHome() {
		String custom = System.getProperty(HOME_PROPERTY);
		// An empty property counts as unset: for example, with the property unset the home is the
		// .unnamed folder inside user.home.
		return custom != null && !custom.isEmpty() ? Paths.get(custom)
				: Paths.get(System.getProperty("user.home"), ".unnamed");
	}

	public static Path getSettingsDir() {
		return getHome().resolve("settings");
	}

	/** The home folder as text (the root of the global configuration). */
	public String getRoot() {
		return getHome().toString();
	}

	public Scope current() {
		// Unlike getHome, any set value, even an empty one, reports CUSTOM.
		return System.getProperty(HOME_PROPERTY) == null ? Scope.USER : Scope.CUSTOM;
	}

	/** The program's home folder as text; non-null. */
	public static String getPath() {
		return getHome().toString();
	}

	/** Remembers the theme the user applied. */
	public static void setTheme(String name) {
		theme = name;
	}

	public static String readText(Path path) throws IOException {
		// Reads the whole file into memory and decodes it as UTF-8.
		return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
	}

	/**
	 * Takes a file that must not exist yet, such as a lock: creates it with its folders; false where it exists
	 * already or cannot be made.
	 */
	public static boolean checkFile(File file) {
		try {
			// toAbsolutePath gives a bare file name a parent folder; without it getParent could be
			// null and createDirectories would throw.
			Files.createDirectories(file.toPath().toAbsolutePath().getParent());
			// createNewFile returns false when the file already exists, which lets the file serve
			// as a lock.
			return file.createNewFile();
		} catch (IOException e) {
			// Errors are logged and turned into false, never thrown.
			Log.logger.error("cannot create " + file + ": " + e.getMessage());
			return false;
		}
	}

	/** The files of a type in a folder, and with {@code scan} in its sub-folders too. */
	public static List<File> list(File dir, FileTypeBase type, boolean scan) {
		List<File> found = new ArrayList<>();
		// A null folder, or one that cannot be listed, gives an empty list.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return found;
		}
		// Sorting by path makes the order repeatable; a sub-folder's files appear where that
		// sub-folder sorts (depth first).
		java.util.Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				if (scan) {
					found.addAll(list(file, type, true));
				}
			} else if (type == null || type.accepts(file)) {
				found.add(file);
			}
		}
		return found;
	}

	public static List<File> listFiles(File dir, FileTypeBase type, boolean scan) {
		return list(dir, type, scan);
	}

	/** The text of a store's value, "" where there is none. */
	public static String resolve(PropertyStore store, String key) {
		return store.getString(key, "");
	}

	/** A configuration text with the store's values filled in; with {@code absolute} a path in the source's folder. */
	public static String resolve(PropertyStore store, boolean absolute, Transform source, String value) {
		// absolute resolves the value as a Path in the source's folder, otherwise as a String; the
		// cast to Object picks String.valueOf(Object), which yields "null" for a null value.
		Text text = new Text(value, absolute ? Path.class : String.class).resolve(store, source);
		return String.valueOf((Object) text.getValue());
	}

	/** The path of a store's value, in the source's folder where it is relative; null where there is none. */
	public static Path resolvePath(PropertyStore store, String key, boolean create, Transform source) {
		// The null default tells a missing key apart from an empty value.
		String value = store.getString(key, null);
		if (value == null) {
			return null;
		}
		Path path = new Text(value, Path.class).resolve(store, source).getValue();
		if (create) {
			// The result of mkdirs is ignored; the path is returned even if the folder could not
			// be made.
			path.toFile().mkdirs();
		}
		return path;
	}

	/** Adds a configured path to a list where it is enabled, taken in the source's folder where it is relative. */
	public static void addEntry(List<ConfigEntry> output, ConfigEntry entry, PropertyStore store, Transform source) {
		// Disabled entries and entries without a path are skipped.
		if (!entry.isEnabled() || entry.getPath() == null) {
			return;
		}
		Path path = entry.getPath();
		// A relative path with a known data folder is replaced by a new enabled entry that copies
		// the value and kind; the caller's entry is left unchanged, while any other entry is added
		// as the same object.
		if (!path.isAbsolute() && source != null && source.getDataPath() != null) {
			ConfigEntry resolved = new ConfigEntry();
			resolved.setPath(source.getDataPath().resolve(path));
			resolved.setValue(entry.getValue());
			resolved.kind = entry.kind;
			resolved.setEnabled(true);
			entry = resolved;
		}
		output.add(entry);
	}

	/** Whether a folder can take files: it, or its nearest existing parent, is a writable folder. */
	public static boolean isUsable(Path path) {
		Path existing = path == null ? null : path.toAbsolutePath();
		// Walks up to the nearest existing ancestor: for /a/b/c where only /a exists, /a is the
		// folder tested.
		while (existing != null && !Files.exists(existing)) {
			existing = existing.getParent();
		}
		return existing != null && Files.isDirectory(existing) && Files.isWritable(existing);
	}

	/** Makes the folder ready to take files: created, and emptied where asked; false where it can't be. */
	public static boolean prepareDirectory(Path folder, boolean clean) {
		try {
			// Only an existing folder is emptied; cleanDirectory deletes its contents but keeps
			// the folder itself.
			if (clean && Files.isDirectory(folder)) {
				org.apache.commons.io.FileUtils.cleanDirectory(folder.toFile());
			}
			Files.createDirectories(folder);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	public static String getBasePath() {
		return getHome().toString();
	}

	/** Whether the file can be written: it is writable, or its folder is. */
	public static boolean canWrite(String path) {
		File file = new File(path);
		// An existing file answers with its own writability; otherwise its absolute parent folder
		// decides, so a bare name is checked against the working folder.
		if (file.exists()) {
			return file.canWrite();
		}
		File folder = file.getAbsoluteFile().getParentFile();
		return folder != null && folder.isDirectory() && folder.canWrite();
	}

	/** The product name the program runs under (system property {@code app.name}); null where none is set. */
	public static String getName() {
		return System.getProperty("app.name");
	}

	public static AppPaths get() {
		return INSTANCE;
	}

	public static AppPaths getInstance() {
		return INSTANCE;
	}

	private Path folder(Path folder) {
		// The result of mkdirs is ignored, so the path is returned even if it could not be
		// created.
		folder.toFile().mkdirs();
		return folder;
	}

	public Path getDataDirectory() {
		return folder(getHome().resolve("data"));
	}

	/** The folder of the settings files, made where it is missing: {@link #getSettingsDir()}. */
	public Path getSettingsDirectory() {
		return folder(getSettingsDir());
	}

	public Path getUserDir() {
		return folder(getHome().resolve("user"));
	}

	public Path getConfigDir() {
		return folder(getHome().resolve("config"));
	}
}
