package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.EnumMap;
import java.util.Map;

/** The folders exports go to; the settings of the demo modes and the window and view state the settings dialog stores. */
public final class PathNormalizer {

	private static final PathNormalizer INSTANCE = new PathNormalizer();
	private static double size;
	private static int depth;
	private static double scale;
	private static int mode;
	private static int flag;

	private final Map<DemoMode, PatchSettings> settings = new EnumMap<>(DemoMode.class);

	private PathNormalizer() {
	}

	public static PathNormalizer getInstance() {
		return INSTANCE;
	}

	/** The export folder of a kind of item: "exports" under the program's folder. */
	public Path getExportDirectory(ItemType type) {
		return Paths.get(AppPaths.getBasePath(), "exports");
	}

	/** The fallback folder: the user's home (or, when asked, the program's folder). */
	public Path getDefaultDirectory(ItemType type, boolean programFolder) {
		return Paths.get(programFolder ? AppPaths.getBasePath() : System.getProperty("user.home"));
	}

	/** The stored settings of the mode, its defaults where none are stored. */
	public synchronized PatchSettings getSettings(DemoMode demoMode) {
		return settings.computeIfAbsent(demoMode, PatchSettings::new);
	}

	public synchronized void putSettings(PatchSettings patchSettings) {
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

	public static double getSize() {
		return size;
	}

	public static int getDepth() {
		return depth;
	}

	public static double getScale() {
		return scale;
	}

	public static int getMode() {
		return mode;
	}

	public static int getFlag() {
		return flag;
	}
}
