/*
 * Reads the scan window's settings from scan.properties into one shared Properties object. The
 * getters turn its text values into column keys, the filter, the tree option, the hidden columns
 * and the widths. Every getter goes through values(), which reads the file once on first use;
 * load() can be called again to reread it. A missing file or a failed read leaves the earlier
 * values in place, and any key still absent falls back to each getter's default. The two zoom
 * values come from ZoomSettings, not from the file.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Properties;

/**
 * The settings of the scan window: its columns, filter fields, tree option and icons, read from the plain-text file
 * {@code scan.properties} (one key=value a line) in the settings folder on first use, and again by {@link #load()}.
 */
public final class Settings4 {

	/** Icon file names by icon key. */
	public static PropertyMap iconPaths = new PropertyMap();
	/** The parts of the scan window's panel, for the views that show it. */
	public static PropertyMap panelProperties = new PropertyMap();

	/**
	 * Shared by all getters; only load() replaces its contents.
	 */
	private static final Properties values = new Properties();
	/**
	 * Set before the first load, so values() tries the file only once, even when that read fails.
	 */
	private static boolean loaded;

	private Settings4() {
	}

	public static Path getFile() {
		return AppPaths.getSettingsDir().resolve("scan.properties");
	}

	public static void load() {
		Path file = getFile();
		// With no file the held values stay as they are, and absent keys give the getters'
		// defaults.
		if (!Files.isRegularFile(file)) {
			return;
		}
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			// Reads into a fresh object first, so a read that fails partway leaves the old values
			// untouched.
			Properties read = new Properties();
			read.load(in);
			// Clearing before copying makes keys removed from the file disappear on reload.
			values.clear();
			values.putAll(read);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** The saved values, read on first use. */
	private static Properties values() {
		if (!loaded) {
			loaded = true;
			load();
		}
		return values;
	}

	/** The tree's columns by key (setting {@code columns}, comma-separated). */
	public static String[] getColumnKeys() {
		// With no setting this gives {"name", "path"}. Entries are not trimmed, so "name, path"
		// yields " path".
		return values().getProperty("columns", "name,path").split(",");
	}

	/** The filter fields (setting {@code filter}); null where none is set. */
	public static String getFilterKeys() {
		return values().getProperty("filter");
	}

	/** With the tree option the tree's rows get the height {@link #getTreeOptionValue()}. */
	public static boolean isTreeOptionEnabled() {
		return Boolean.parseBoolean(values().getProperty("treeOption", "false"));
	}

	public static int getTreeOptionValue() {
		// Throws NumberFormatException when the setting is not a whole number.
		return Integer.parseInt(values().getProperty("treeOptionValue", "0"));
	}

	/** Column keys the tree hides at first (setting {@code hidden}, comma-separated). */
	public static ArrayList<String> getExtraColumns() {
		ArrayList<String> keys = new ArrayList<>();
		// Blank entries are skipped and the rest trimmed: "a,,b " gives [a, b], and an empty
		// setting gives an empty list.
		for (String key : values().getProperty("hidden", "").split(",")) {
			if (!key.isBlank()) {
				keys.add(key.trim());
			}
		}
		return keys;
	}

	/** Column widths by column key (settings {@code width.<key>}). */
	public static PropertyMap getColumnSettings() {
		PropertyMap widths = new PropertyMap();
		for (String name : values().stringPropertyNames()) {
			if (name.startsWith("width.")) {
				// substring(6) drops the six-character prefix, so width.name=120 maps name to 120.
				// A value that is not an integer throws NumberFormatException.
				widths.put(name.substring(6), Integer.valueOf(values().getProperty(name)));
			}
		}
		return widths;
	}

	public static double getPrimaryValue() {
		return ZoomSettings.getPrimaryZoom();
	}

	public static double getSecondaryValue() {
		return ZoomSettings.getSecondaryZoom();
	}
}
