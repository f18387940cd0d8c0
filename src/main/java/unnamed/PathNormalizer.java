/*
 * Gathers program-wide helpers: name cleaning for files, lookups of language, user and host, fixed
 * folder choices, and a per-DemoMode store of PatchSettings behind synchronized methods. The
 * shared instance from getInstance holds that store. The other helpers and the static setters keep
 * no instance state.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.EnumMap;
import java.util.Map;

/**
 * Names as the program stores them, the saved language, this machine's host name, the folders exports go to, the
 * display settings of the toolbars, the folders where the program keeps the files of each content type; the
 * settings of the demo modes and the window and view state the settings dialog stores.
 */
public final class PathNormalizer {

	private static final PathNormalizer INSTANCE = new PathNormalizer();
	private static double size;
	private static int depth;
	private static double scale;
	private static int mode;
	private static int flag;

	private final Map<DemoMode, PatchSettings> settings = new EnumMap<>(DemoMode.class);

	public PathNormalizer() {
	}

	public static PathNormalizer getInstance() {
		return INSTANCE;
	}

	/** The path with its last name made plain (no accents, no characters a file name can't hold). */
	public static java.nio.file.Path normalize(java.nio.file.Path path) {
		// Only the last name is cleaned; a path with no name, such as a root, comes back
		// unchanged.
		java.nio.file.Path name = path.getFileName();
		return name == null ? path : path.resolveSibling(normalize(name.toString()));
	}

	/** A name fit for a file or folder: trimmed, accents removed, characters that paths reserve replaced by '_'. */
	public static String normalize(String name) {
		// NFD splits each accented letter into a base letter and combining marks, and \p{M} drops
		// the marks. "  Café: v1 " becomes "Cafe: v1" here, then "Cafe_ v1" on the next line.
		String plain = Normalizer.normalize(name.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		// Replaces backslash, slash, colon, star, question mark, double quote, angle brackets, bar
		// and control characters.
		return plain.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
	}

	/** The language saved in the settings, "" where none is saved. */
	public static String savedLanguage() {
		return Settings.current().get(Settings.LANGUAGE, "");
	}

	public static void setLanguage(String code) {
		Settings.setLanguage(code);
	}

	/** The name of the user running the program. */
	public String getUserName() {
		return System.getProperty("user.name");
	}

	public String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			// Falls back to "localhost" when the local host name cannot be resolved.
			return "localhost";
		}
	}

	/** The export folder of a kind of item: "exports" under the program's folder. */
	public Path getExportDirectory(ItemType type) {
		// The type is not consulted; every kind of item exports to the same folder.
		return Paths.get(AppPaths.getBasePath(), "exports");
	}

	/** The fallback folder: the user's home (or, when asked, the program's folder). */
	public Path getDefaultDirectory(ItemType type, boolean programFolder) {
		return Paths.get(programFolder ? AppPaths.getBasePath() : System.getProperty("user.home"));
	}

	/** The folder of a content type: the program's home folder. */
	public Path getDirectory(ItemType type) {
		return AppPaths.getHome();
	}

	/** The toolbar icon size set with the system property {@code icon.size}; 0 where none is set. */
	public static int getIconSize() {
		// Integer.getInteger gives the default 0 both when the property is unset and when it is
		// not a number.
		return Integer.getInteger("icon.size", 0);
	}

	/** The stored settings of the mode, its defaults where none are stored. */
	public synchronized PatchSettings getSettings(DemoMode demoMode) {
		// A missing mode gets fresh defaults, and those are stored, so changes to the returned
		// object are kept without calling putSettings.
		return settings.computeIfAbsent(demoMode, PatchSettings::new);
	}

	public synchronized void putSettings(PatchSettings patchSettings) {
		// Stores a copy, so later changes to the caller's object do not reach the store.
		settings.put(patchSettings.getDemoMode(), new PatchSettings(patchSettings));
	}

	public static void setSize(double value) {
		size = value;
	}

	public static void setDepth(int value) {
		depth = value;
	}

	public static void setScale(double value) {
		scale = value;
	}

	public static void setMode(int value) {
		mode = value;
	}

	public static void setFlag(int value) {
		flag = value;
	}

}
