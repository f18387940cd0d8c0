/*
 * Keeps a project's settings as string properties loaded from the project file in its folder.
 * Typed getters read keys with fallbacks, often to another key such as the name. set changes
 * values only in memory until prepare stores them all. open finds the folder and loads the file,
 * and a failed read blocks prepare, so a file that could not be read is never replaced. The
 * Transform and ItemType answers come from the folder and the readOnly and suffix keys.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A project: a folder that holds a project file ({@link #FILE_NAME}, plain {@code key=value} lines) with the
 * project's key, id, version, licence fields and display data. {@link #open} reads it, or starts a new project
 * in a folder that has none; {@link #prepare()} writes the file.
 */
public class PackageInfo extends ItemType implements Transform {

	/** The name of the project file inside a project folder. */
	public static final String FILE_NAME = "project.properties";

	private final Path location;
	private final Properties values = new Properties();
	/**
	 * Cached by getSecurity; securityLoaded tells a cached null apart from a value not yet loaded.
	 */
	private ProjectSecurity security;
	private boolean securityLoaded;
	/**
	 * Set when the file existed but failed to load; prepare then refuses to write.
	 */
	private boolean readFailed;

	protected PackageInfo(Path location) {
		this.location = location;
	}

	/**
	 * Opens the project of a path: with {@code isFile} the path is the project file, else the project folder.
	 * A folder without a project file gives a new project named after the folder.
	 */
	public static PackageInfo open(Path path, boolean isFile) {
		Path folder = path.toAbsolutePath();
		// Besides an explicit file, a path that is itself a regular file called project.properties
		// is taken as the file, and its parent becomes the folder.
		if (isFile || (Files.isRegularFile(folder) && folder.getFileName().toString().equals(FILE_NAME))) {
			folder = folder.getParent();
		}
		PackageInfo project = new PackageInfo(folder);
		Path file = folder.resolve(FILE_NAME);
		if (Files.isRegularFile(file)) {
			try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				project.values.load(in);
			} catch (IOException e) {
				Log.logger.warn("cannot read the project file " + file + ": " + e.getMessage());
				project.readFailed = true;
			}
		}
		// The default name goes into the values, so prepare writes it to the file. A root folder
		// has no file name and gets "".
		if (!project.values.containsKey("name")) {
			project.values.setProperty("name", folder.getFileName() == null ? "" : folder.getFileName().toString());
		}
		return project;
	}

	/** Writes the project file, creating the project's folder where needed. */
	public boolean prepare() {
		if (readFailed) {
			Log.logger.error("the project file in " + location + " could not be read and is not overwritten");
			return false;
		}
		try {
			// The whole file is rewritten from the in-memory values. Properties.load keeps no
			// comments or layout, so those from the old file are lost.
			Files.createDirectories(location);
			try (Writer out = Files.newBufferedWriter(location.resolve(FILE_NAME), StandardCharsets.UTF_8)) {
				values.store(out, null);
			}
			return true;
		} catch (IOException e) {
			Log.logger.error("cannot write the project file in " + location + ": " + e.getMessage());
			return false;
		}
	}

	public boolean exists() {
		return Files.isRegularFile(location.resolve(FILE_NAME));
	}

	/** The project's security settings, loaded on first use; null where the project has none. */
	public ProjectSecurity getSecurity() {
		if (!securityLoaded) {
			// The flag is set before loading, so a failed or absent load is not retried and later
			// calls return the same null.
			securityLoaded = true;
			ProjectSecurity loaded = new ProjectSecurity(this);
			security = loaded.isLoaded(false) ? loaded : null;
		}
		return security;
	}

	public String get(String key, String defaultValue) {
		return values.getProperty(key, defaultValue);
	}

	public void set(String key, String value) {
		if (value == null) {
			// Removing the key on null lets the getters fall back to their defaults again.
			values.remove(key);
		} else {
			values.setProperty(key, value);
		}
	}

	private boolean flag(String key) {
		// A missing key reads as false, and only "true" in any letter case reads as true.
		return Boolean.parseBoolean(get(key, "false"));
	}

	private long number(String key) {
		try {
			// Missing, blank or non-numeric values give 0; surrounding spaces are trimmed first.
			return Long.parseLong(get(key, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// Transform and ItemType

	@Override
	public Path getDataPath() {
		return location;
	}

	@Override
	public boolean isReadOnly() {
		// A folder not yet created counts as writable. Only the readOnly key or an existing
		// unwritable folder makes the project read-only.
		return flag("readOnly") || (Files.exists(location) && !Files.isWritable(location));
	}

	@Override
	public String getSuffix(boolean withSeparator) {
		String suffix = get("suffix", "");
		// With the separator, a suffix "zip" becomes ".zip"; an empty suffix stays empty either
		// way.
		return withSeparator && !suffix.isEmpty() ? "." + suffix : suffix;
	}

	// identity

	public String getName() {
		return get("name", "");
	}

	public String getKey() {
		// Falls back to the name, so an unset key equals the name.
		return get("key", getName());
	}

	public String getId() {
		return get("id", null);
	}

	public void setId(String id) {
		set("id", id);
	}

	public String getVersion() {
		return get("version", "1");
	}

	public String getPackageName() {
		return get("packageName", getName());
	}

	/** The project's folder. */
	public Path getLocation() {
		return location;
	}

	public Path getPath() {
		return location;
	}

	public boolean isProtected() {
		return flag("protected");
	}

	public boolean isLocked() {
		return flag("locked");
	}

	// licence fields

	/** Always: no project setting lifts the licence check. */
	public boolean isLicenseRequired() {
		return true;
	}

	/** The folder in which the project's licence file lies. */
	public Path getAppDirectory() {
		return location;
	}

	public String getProjectId() {
		return get("projectId", null);
	}

	/** The drive the project lies on, as its root. */
	public Path getDrivePath() {
		// open makes the location absolute, so it has a root. A relative location gives a null
		// root and the drive name "null".
		return location.getRoot();
	}

	public String getDriveName() {
		return String.valueOf(getDrivePath());
	}

	// display data

	public String getTitle() {
		return get("title", getName());
	}

	public String getMajor() {
		// Falls back to the version, which itself falls back to "1".
		return get("major", getVersion());
	}

	public String getBuild() {
		return get("build", "");
	}

	public String getHomepage() {
		return get("homepage", "");
	}

	public String getTooltipUrl() {
		return get("tooltipUrl", getHomepage());
	}

	public String getDescription() {
		return get("description", "");
	}

	public String getType() {
		return get("type", "");
	}

	public String getSubtype() {
		return get("subtype", "");
	}

	/** The size of the project's folder in bytes (its files, not its sub-folders). */
	public long getSize() {
		// Only direct files count. listFiles gives null when the folder is missing or unreadable,
		// and the size is then 0.
		File[] files = location.toFile().listFiles(File::isFile);
		long size = 0;
		if (files != null) {
			for (File file : files) {
				size += file.length();
			}
		}
		return size;
	}

	public long getCount() {
		return number("count");
	}

	public long getTotal() {
		return number("total");
	}

	public String getVendor() {
		return get("vendor", "");
	}

	public String getChannel() {
		return get("channel", "");
	}

	public String getSource() {
		return get("source", "");
	}

	public String getLicense() {
		return get("license", "");
	}

	public String getOwner() {
		return get("owner", "");
	}

	public String getStatus() {
		return get("status", "");
	}

	public String getDetails() {
		return get("details", "");
	}

	/** The project in one line: its name and folder, with its version where asked. */
	public String describe(boolean withVersion) {
		// A project named demo at version 2 reads "demo 2 (" followed by its folder and ")".
		return getName() + (withVersion ? " " + getVersion() : "") + " (" + location + ")";
	}

	/** All values of the project file, sorted by key. */
	public Map<String, String> getProperties() {
		Map<String, String> map = new LinkedHashMap<>();
		// The LinkedHashMap keeps the sorted key order. The map is newly built, so changing it
		// leaves the project unchanged.
		values.stringPropertyNames().stream().sorted().forEach(key -> map.put(key, values.getProperty(key)));
		return map;
	}

	@Override
	public String toString() {
		return describe(false);
	}
}
