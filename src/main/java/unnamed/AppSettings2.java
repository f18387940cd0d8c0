/*
 * Holds the application's settings in static fields and moves them between those fields, a
 * key-value store and settings files. The constructor fills the per-instance store from the
 * current statics and from the context's config. loadSettings then reads up to three files into
 * that store in a fixed order, parses the entries back into the statics (mirroring many into
 * AppContext3 and other holders) and snapshots the range, scale, gain and zoom values so
 * restoreSavedValues can bring them back. Slider-style values are kept as floats but stored and
 * stepped as integer indexes from -100 to 100 through paired conversion methods. Keys and messages
 * come from a string table built once in the static initializer.
 */
package unnamed;

import annotations.NotNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Settings live in static fields shared by the whole process, while each instance owns only its
 * store and flags. Creating a second instance and loading again overwrites the same statics.
 */
public class AppSettings2 {
	/**
	 * useAltLimits picks between two pairs: with the field defaults this returns 50 normally and
	 * 100 in alternate mode.
	 */
	public static int getPrimaryLimit() {
		return useAltLimits ? altLimit : defaultLimit;
	}
	/**
	 * Paired with getPrimaryLimit through the same flag: 12 normally, 20 in alternate mode with
	 * the field defaults.
	 */
	public static int getSecondaryLimit() {
		return useAltLimits ? altStep : defaultStep;
	}
	/**
	 * Alias for the primary limit, so the X range moves whenever useAltLimits or the limit fields
	 * change.
	 */
	public static int getMaxXRange() {
		return getPrimaryLimit();
	}
	public static int getMaxYRange() {
		return getSecondaryLimit();
	}
	/**
	 * With scaleRange at 2 this reduces to index / 100, so the index range -100..100 maps to
	 * -1..1; index 50 gives 0.5.
	 */
	public static float indexToScale(int index) {
		return index * scaleRange / 200f;
	}
	/**
	 * Inverse of indexToScale, rounded to the nearest index: scale 0.5 gives round(0.5 * 200 / 2)
	 * = 50, so indexes round-trip.
	 */
	public static int scaleToIndex(float scale) {
		return Math.round(scale * 200 / scaleRange);
	}
	/**
	 * Maps index to a gain around 1: index 50 gives 1.5 and index -50 gives 0.5. Index -100 would
	 * give exactly 0, so it is replaced by 0.001 to keep the gain above zero.
	 */
	public static float indexToRatio(int index) {
		float gain = (index / 100f) + 1;
		return gain == 0 ? 0.001f : gain;
	}
	public static int ratioToIndex(float ratio) {
		return Math.round(100 * (ratio - 1));
	}
	/**
	 * Zoom index -100 to 100.
	 * 0 = no zoom (1x). 100 = max zoom (5x). -100 = min zoom (0x)
	 */
	public static float indexToZoom(int index) {
		// The scale is piecewise linear: negative indexes cover 0..1 in steps of 0.01, positive
		// ones cover 1..maxZoom in steps of 0.04. Index 100 returns maxZoom directly, which equals
		// the formula's 1 + 4 only while maxZoom is 5.
		if (index >= 100) return maxZoom;
		if (index <= -100) return 0f;
		if (index == 0) return 1f;
		// Example: index -50 gives 1 - 0.5 = 0.5.
		if (index < 0) return 1f + index / 100f;
		// Example: index 50 gives 1 + 4 * 0.5 = 3.
		return 1f + (4f * (index / 100f));
	}
	/**
	 * Convert float zoom value to index -100 to 100.
	 */
	public static int zoomToIndex(float zoom) {
		// Inverse of indexToZoom, choosing the branch by which side of 1 the zoom lies. Zoom 3
		// gives round(100 * 2 / 4) = 50, and zoom 0.5 gives round(-50) = -50.
		if (zoom >= maxZoom) return 100;
		if (zoom <= 0f) return -100;
		if (zoom < 1f) return Math.round(100 * (zoom - 1));
		return Math.round(100 * (zoom - 1) / 4f);
	}
	/**
	 * Assigned in the static initializer from table entry 62, the same entry loadSettings resolves
	 * against each directory.
	 */
	public static final String fileName;
	public static boolean useAltLimits = false;
	public static boolean enableLogging = false;
	public static boolean showDialogs = false;
	public static boolean useCache = false;
	public static boolean darkTheme = true;
	/**
	 * These defaults copy the AppContext3 statics once at class initialization. loadSettings later
	 * writes each pair together so the two copies stay equal.
	 */
	public static boolean snapToGrid = AppContext3.snapToGrid;
	public static boolean smoothShading = AppContext3.smoothShading;
	public static boolean showGrid = AppContext3.showGrid;
	public static boolean showAxes = AppContext3.showAxes;
	public static boolean showLegend = AppContext3.showLegend;
	public static boolean showNormals = AppContext3.showNormals;
	public static boolean antialias = AppContext3.antialias;
	public static boolean showFps = AppContext3.showFps;
	public static boolean autoRotate = AppContext3.autoRotate;
	public static boolean wireframe = AppContext3.wireframe;
	public static boolean showLabels = AppContext3.showLabels;
	public static boolean invertY = AppContext3.invertY;
	public static boolean invertX = AppContext3.invertX;
	public static boolean showRuler = AppContext3.showRuler;
	public static boolean useVsync = AppContext3.useVsync;
	public static boolean fullscreen = AppContext3.fullscreen;
	public static boolean showTooltips = AppContext3.showTooltips;
	public static boolean showStatusBar = AppContext3.showStatusBar;
	public static boolean showToolbar = AppContext3.showToolbar;
	public static boolean showSidebar = AppContext3.showSidebar;
	public static boolean showMinimap = AppContext3.showMinimap;
	public static boolean showUnits = Options2.showUnits;
	public static boolean checkUpdates = true;
	public static boolean confirmOnExit = true;
	public static boolean saveOnExit = true;
	/**
	 * Starts at HIGH and can only be replaced through setLevel, which rejects null.
	 */
	@NotNull
	private static DetailLevel detailLevel = DetailLevel.HIGH;
	@Deprecated
	public static void setHighLevel(boolean arg) {
		setLevel(arg ? DetailLevel.HIGH : DetailLevel.NONE);
	}
	@Deprecated
	public static void setMediumLevel(boolean arg) {
		setLevel(arg ? DetailLevel.MEDIUM : DetailLevel.HIGH);
	}

	@NotNull
	public static DetailLevel getLevel() {
		return detailLevel;
	}

	/** @return always true */
	public static boolean setLevel(@NotNull DetailLevel level) {
		// A null level throws NullPointerException before the field is touched, keeping
		// detailLevel non-null.
		detailLevel = Objects.requireNonNull(level, strings[95]);
		return true;
	}

	public static boolean hasNoLevel() {
		// Delegates the comparison to DetailLevel.matches rather than using ==.
		return getLevel().matches(DetailLevel.NONE);
	}

	public static boolean isOrigType() {
		// Compares the level's base kind, while isZType below compares its own kind.
		return getLevel().getBaseKind() == SourceKind.ORIG;
	}
	
	public static boolean isZType() {
		return getLevel().getKind() == SourceKind.Z;
	}


	public static boolean autoBackup = true;
	public static boolean compressOutput = true;
	public static boolean smoothPaths = true;
	public static boolean showHidden = false;
	public static boolean allowEdit = true;
	public static boolean allowDrag = true;
	public static boolean allowZoom = true;
	public static boolean useGpu = false;
	public static boolean useSound = false;
	public static boolean logVerbose = true;
	public static int defaultLimit = 50;
	public static int defaultStep = 12;
	public static int altLimit = 100;
	public static int altStep = 20;
	public static boolean showWarnings = false;
	public static boolean strictMode = false;
	public static boolean legacyMode = false;
	public static boolean showHelp = true;
	public static boolean showSplash = true;
	public static boolean invertZoom = false;
	public static float zoomFactor = 0.0f;
	@NotNull
	public static Anchor unit = Anchor.METRE;
	/**
	 * Key-value map shared by populateStore, readFile and loadSettings. Values may be Strings or
	 * boxed Boolean, Double, Integer and Float objects.
	 */
	private PropertyMap store = new PropertyMap();
	/**
	 * Set to true in loadSettings as soon as any of the three candidate files exists.
	 */
	private boolean fileFound = false;
	private boolean modified = false;
	public static int rangeMinA = 0;
	public static int rangeMaxA = 255;
	public static int rangeMinB = 0;
	public static int rangeMaxB = 255;
	public static float scaleA = 0f;
	public static float scaleB = 0f;

	public static float gainA = 1f;
	public static float gainB = 1f;
	/**
	 * Divisor used by the scale conversions; with 2 the scale spans -1..1 over the full index
	 * range.
	 */
	public static final float scaleRange = 2f;
	public static float ratio = 1.0f;
	/**
	 * Zoom reached at index 100 and the cap zoomToIndex maps to 100.
	 */
	public static final float maxZoom = 5f;
	/** The draw mode that {@link #drawMode} starts with, and that opening an item uses. */
	public static final DrawMode DEFAULT_MODE = DrawMode.LOOKAT;
	public static DrawMode drawMode = DEFAULT_MODE;
	/**
	 * Field initializers run in declaration order, so this array captures the range fields'
	 * initial values (0, 255, 0, 255). Until loadSettings refreshes the elements,
	 * restoreSavedValues returns those.
	 */
	private static final int[] savedInts = new int[] {
		rangeMinA, rangeMaxA, rangeMinB, rangeMaxB
	};
	/**
	 * Snapshot of scaleA, gainA and ratio at class initialization, later refreshed by
	 * loadSettings; the array stays final but its elements are rewritten.
	 */
	private static final float[] savedFloatsA = new float[] {
		scaleA, gainA, ratio,
	};
	/**
	 * Snapshot of scaleB and gainB, refreshed and restored alongside the A values.
	 */
	private static final float[] savedFloatsB = new float[] {
		scaleB, gainB,
	};
	

	private static final int minSlot = 1;
	private static final int maxSlot = 3;

	public static final boolean alwaysOff = false;
	public static boolean initialized = false;
	public static int timeoutMs = 500;
	public static float gammaValue = 1.6f;
	public static float distance = 25.0f;
	public static boolean hideOnStart = false;
	/**
	 * Filled by the static initializer below, which runs after all field initializers above it.
	 */
	private static final String[] strings;

	static {
		// decode the string table: each entry is preceded by its length, the first length is given
		String[] decoded = new String[199];
		// Each character of an entry is XORed with key ^ mask, where the mask cycles through seven
		// fixed values by position within the entry. Two data blocks are processed, each with its
		// own key and first length.
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '%';
		int pos = -1;
		// decoded is sized for every index the class reads, 0 through 198.
		int key = 15;
		boolean lastBlock = false;
		// The loop runs only while the current block has data.
		while (dataLength > 0) {
			pos++;
			// pos starts at -1, so the first entry begins at 0. Each later pass steps over the
			// length character that pos was left on.
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 122;
						break;
					case 1:
						mask = 108;
						break;
					case 2:
						mask = 63;
						break;
					case 3:
						mask = 47;
						break;
					case 4:
						mask = 3;
						break;
					case 5:
						mask = 66;
						break;
					default:
						mask = 60;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes equal decoded strings share one instance.
			decoded[count++] = new String(chars).intern();
			// pos now points at the next entry's length character, or past the end of the block.
			pos += partLength;
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			// After the second block is used up, lastBlock ends the loop.
			if (lastBlock) {
				break;
			}
			// Switches to the second block with its own first length and key, restarting pos at -1
			// as for the first block.
			data = "";
			dataLength = data.length();
			partLength = '\u0019';
			pos = -1;
			key = 87;
			lastBlock = true;
		}
		strings = decoded;
		// fileName is assigned only after the table exists, since it reads entry 62.
		fileName = strings[62];
	}

	/**
	 * The store is filled before any file is read, so loadSettings starts from the current values.
	 */
	public AppSettings2(AppContext3 context) {
		populateStore(context);
	}

	/**
	 * Writes the current value of each setting into the store under its table key. Most are
	 * written as strings via String.valueOf, some as boxed objects. Scale, gain and zoom floats
	 * are stored as their integer indexes, the form loadSettings parses back.
	 */
	public void populateStore(AppContext3 context) {
		this.store.put(strings[186], "");
		this.store.put(strings[34], String.valueOf(enableLogging));
		// The mode is read before the puts and checked only at the end of the method.
		int mode = Flags2.getMode();
		this.store.put(strings[141], String.valueOf(checkUpdates));
		this.store.put(strings[79], String.valueOf(autoBackup));
		this.store.put(strings[177], String.valueOf(saveOnExit));
		this.store.put(strings[129], String.valueOf(snapToGrid));
		this.store.put(strings[57], String.valueOf(smoothShading));
		this.store.put(strings[19], String.valueOf(showGrid));
		this.store.put(strings[149], String.valueOf(showAxes));
		this.store.put(strings[33], String.valueOf(showLegend));
		this.store.put(strings[91], String.valueOf(showNormals));
		this.store.put(strings[2], String.valueOf(antialias));
		this.store.put(strings[3], String.valueOf(showFps));
		this.store.put(strings[104], String.valueOf(compressOutput));
		this.store.put(strings[77], String.valueOf(autoRotate));
		this.store.put(strings[134], String.valueOf(wireframe));
		this.store.put(strings[35], String.valueOf(showLabels));
		this.store.put(strings[121], String.valueOf(invertY));
		this.store.put(strings[174], String.valueOf(invertX));
		this.store.put(strings[81], String.valueOf(showRuler));
		this.store.put(strings[38], String.valueOf(useVsync));
		this.store.put(strings[184], String.valueOf(fullscreen));
		this.store.put(strings[52], String.valueOf(showTooltips));
		this.store.put(strings[100], String.valueOf(showSidebar));
		this.store.put(strings[17], String.valueOf(showMinimap));
		this.store.put(strings[135], String.valueOf(showStatusBar));
		this.store.put(strings[11], String.valueOf(showToolbar));
		this.store.put(strings[109], String.valueOf(showUnits));
		this.store.put(strings[43], String.valueOf(showHidden));
		this.store.put(strings[48], String.valueOf(useGpu));
		this.store.put(strings[105], String.valueOf(useSound));
		this.store.put(strings[18], String.valueOf(logVerbose));
		this.store.put(strings[51], String.valueOf(confirmOnExit));
		// The level is stored by enum name, the form Values.toEnum accepts when loading.
		this.store.put(strings[101], String.valueOf(getLevel().name()));
		this.store.put(strings[132], String.valueOf(allowEdit));
		this.store.put(strings[10], String.valueOf(allowDrag));
		this.store.put(strings[56], String.valueOf(allowZoom));
		this.store.put(strings[7], String.valueOf(Options2.level));
		this.store.put(strings[28], String.valueOf(Counters.get(false)));
		this.store.put(strings[126], String.valueOf(Counters.get(true)));
		this.store.put(strings[99], String.valueOf(defaultLimit));
		this.store.put(strings[110], String.valueOf(defaultStep));
		this.store.put(strings[5], String.valueOf(altLimit));
		this.store.put(strings[80], String.valueOf(altStep));
		this.store.put(strings[36], String.valueOf(rangeMinA));
		this.store.put(strings[113], String.valueOf(rangeMaxA));
		// Converted to indexes here; loadSettings converts them back with indexToScale and
		// indexToRatio.
		this.store.put(strings[140], String.valueOf(scaleToIndex(scaleB)));
		this.store.put(strings[15], String.valueOf(ratioToIndex(gainB)));
		this.store.put(strings[124], String.valueOf(rangeMinB));
		this.store.put(strings[154], String.valueOf(rangeMaxB));
		this.store.put(strings[39], String.valueOf(scaleToIndex(scaleA)));
		this.store.put(strings[23], String.valueOf(ratioToIndex(gainA)));
		// ratio is the zoom value and is stored through zoomToIndex, unlike the gains.
		this.store.put(strings[116], String.valueOf(zoomToIndex(ratio)));
		// These three are stored as Boolean objects rather than strings.
		this.store.put(strings[64], Boolean.valueOf(showWarnings));
		this.store.put(strings[191], Boolean.valueOf(strictMode));
		this.store.put(strings[169], Boolean.valueOf(legacyMode));
		this.store.put(strings[53], SessionState.lastValue);
		this.store.put(strings[37], String.valueOf(showSplash));
		// Four values come from the context config with fallbacks of 0.1 for the steps and 10.0
		// for the maxima. loadSettings reads back the same keys with the same fallbacks.
		this.store.put(strings[67], Double.valueOf(context.getConfig().getDouble(strings[173], 0.1D)));
		this.store.put(strings[188], Double.valueOf(context.getConfig().getDouble(strings[179], 0.1D)));
		this.store.put(strings[4], Double.valueOf(context.getConfig().getDouble(strings[6], 10.0D)));
		this.store.put(strings[122], Double.valueOf(context.getConfig().getDouble(strings[45], 10.0D)));
		// Values from other holders are stored boxed, and loadSettings reads them back with typed
		// defaults.
		this.store.put(strings[172], Integer.valueOf(Palette.index));
		this.store.put(strings[97], Float.valueOf(Tuning.weight));
		this.store.put(strings[44], Integer.valueOf(Tuning.lowerBound));
		this.store.put(strings[74], Integer.valueOf(Tuning.upperBound));
		this.store.put(strings[112], Integer.valueOf(Thresholds.value));
		this.store.put(strings[139], Integer.valueOf(Sizes.value));
		this.store.put(strings[8], Boolean.valueOf(ItemOptions.enabled));
		this.store.put(strings[86], String.valueOf(showHelp));
		this.store.put(strings[178], String.valueOf(invertZoom));
		this.store.put(strings[187], String.valueOf(zoomFactor));
		this.store.put(strings[156], unit.name());
		if (mode == 0) {
			ErrorReporter.report(new String[2]);
		}
	}

	/**
	 * Loads files into the store, then copies store entries into the statics. Any exception while
	 * parsing stops the remaining assignments and shows an error dialog. Whatever happens, the
	 * method ends by logging every store entry.
	 */
	public void loadSettings(AppContext3 context) {
		int state = Flags2.getState();
		String lineText = null;
		int lineNumber = 0;
		// First candidate: the named file in the data directory. The project directory and the
		// settings directory follow.
		Path path = AppPaths.get().getDataDirectory().resolve(strings[62]);

		try {
			this.fileFound = false;
			File file = path.toFile();
			boolean exists = file.exists();
			if (exists) {
				this.fileFound = true;
				if (Log.logger != null) {
					Log.logger.info(strings[118] + path);
				}
				if (Log.logger == null || state != 0) {
					System.out.println(strings[130] + path);
				}
				// Each existing file goes through readFile in data, project, settings order, all
				// into the same store.
				this.readFile(file);
			}
			if (!exists || state != 0) {
				if (Log.logger != null) {
					Log.logger.error(strings[195] + path);
				}
				if (Log.logger == null || state != 0) {
					System.out.println(strings[106] + path);
				}
			}

			// The path variable is reused, so the error message in the catch names whichever
			// location was being handled when the exception occurred.
			path = Workbench.getInstance().getProject().getDirectory().resolve(strings[62]);
			Log.logger.info(strings[70] + path);
			file = path.toFile();
			exists = file.exists();
			if (exists) {
				this.fileFound = true;
				if (Log.logger != null) {
					Log.logger.info(strings[12] + path);
				}
				if (Log.logger == null || state != 0) {
					System.out.println(strings[65] + path);
				}
				this.readFile(file);
			}
			if (!exists || state != 0) {
				if (Log.logger != null) {
					Log.logger.warn(strings[127] + path);
				}
				if (Log.logger == null || state != 0) {
					System.out.println(strings[166] + path);
				}
			}

			path = AppPaths.get().getSettingsDirectory().resolve(strings[62]);
			Log.logger.info(strings[1] + path);
			file = path.toFile();
			exists = file.exists();
			if (exists) {
				this.fileFound = true;
				if (Log.logger != null) {
					Log.logger.info(strings[111] + path);
				}
				if (Log.logger == null || state != 0) {
					System.out.println(strings[180] + path);
				}
				this.readFile(file);
			}
			if (!exists || state != 0) {
				if (Log.logger != null) {
					Log.logger.warn(strings[183] + path);
				}
				if (Log.logger == null || state != 0) {
					System.out.println(strings[147] + path);
				}
			}

			// A stored level name takes priority; an unknown name falls back to MEDIUM through
			// Values.toEnum.
			String levelName = Values.as(this.store.get(strings[136]), String.class, false);
			if (levelName != null) {
				setLevel(Values.toEnum(DetailLevel.class, levelName, DetailLevel.MEDIUM));
			}
			if (levelName == null || state != 0) {
				// fall back to the two boolean level flags
				Log.logger.warn(strings[0]);
				// Two flags combine: medium=true, high=false leaves MEDIUM; both true ends at
				// HIGH; both false goes HIGH then, since that is not MEDIUM, NONE. Missing flags
				// parse as false.
				setMediumLevel(Boolean.parseBoolean((String) this.store.get(strings[76])));
				boolean highLevel = Boolean.parseBoolean((String) this.store.get(strings[151]));
				if (highLevel || !getLevel().matches(DetailLevel.MEDIUM)) {
					setHighLevel(highLevel);
				}
				Object legacy = this.store.get(strings[96]);
				if (legacy instanceof String text) {
					Log.logger.error(strings[161] + text);
				}
			}

			// Boolean.parseBoolean returns false for a missing key, so an absent boolean entry
			// turns the setting off rather than keeping its current value.
			enableLogging = Boolean.parseBoolean((String) this.store.get(strings[190]));
			checkUpdates = Boolean.parseBoolean((String) this.store.get(strings[75]));
			autoBackup = Boolean.parseBoolean((String) this.store.get(strings[60]));
			saveOnExit = Boolean.parseBoolean((String) this.store.get(strings[170]));
			compressOutput = Boolean.parseBoolean((String) this.store.get(strings[196]));
			enableLogging = Boolean.parseBoolean((String) this.store.get(strings[190]));
			// The chained assignment sets this class's field and the AppContext3 field to the same
			// parsed value.
			snapToGrid = AppContext3.snapToGrid = Boolean.parseBoolean((String) this.store.get(strings[25]));
			smoothShading = AppContext3.smoothShading = Boolean.parseBoolean((String) this.store.get(strings[42]));
			showGrid = AppContext3.showGrid = Boolean.parseBoolean((String) this.store.get(strings[20]));
			showAxes = AppContext3.showAxes = Boolean.parseBoolean((String) this.store.get(strings[22]));
			showLegend = AppContext3.showLegend = Boolean.parseBoolean((String) this.store.get(strings[162]));
			showNormals = AppContext3.showNormals = Boolean.parseBoolean((String) this.store.get(strings[92]));
			antialias = AppContext3.antialias = Boolean.parseBoolean((String) this.store.get(strings[163]));
			// Frame-rate display is forced on regardless of what the store holds.
			AppContext3.showFps = true;
			showFps = true;
			autoRotate = AppContext3.autoRotate = Boolean.parseBoolean((String) this.store.get(strings[175]));
			wireframe = AppContext3.wireframe = Boolean.parseBoolean((String) this.store.get(strings[63]));
			showLabels = AppContext3.showLabels = Boolean.parseBoolean((String) this.store.get(strings[21]));
			invertY = AppContext3.invertY = Boolean.parseBoolean((String) this.store.get(strings[94]));
			invertX = AppContext3.invertX = Boolean.parseBoolean((String) this.store.get(strings[152]));
			showRuler = AppContext3.showRuler = Boolean.parseBoolean((String) this.store.get(strings[168]));
			useVsync = AppContext3.useVsync = Boolean.parseBoolean((String) this.store.get(strings[185]));
			fullscreen = AppContext3.fullscreen = Boolean.parseBoolean((String) this.store.get(strings[13]));
			showTooltips = AppContext3.showTooltips = Boolean.parseBoolean((String) this.store.get(strings[119]));
			showSidebar = AppContext3.showSidebar = Boolean.parseBoolean((String) this.store.get(strings[144]));
			showMinimap = AppContext3.showMinimap = Boolean.parseBoolean((String) this.store.get(strings[41]));
			showStatusBar = AppContext3.showStatusBar = Boolean.parseBoolean((String) this.store.get(strings[68]));
			showToolbar = AppContext3.showToolbar = Boolean.parseBoolean((String) this.store.get(strings[55]));
			showUnits = Options2.showUnits = Boolean.parseBoolean((String) this.store.get(strings[89]));
			showHidden = Boolean.parseBoolean((String) this.store.get(strings[160]));
			useGpu = Boolean.parseBoolean((String) this.store.get(strings[46]));
			useSound = Boolean.parseBoolean((String) this.store.get(strings[176]));
			logVerbose = Boolean.parseBoolean((String) this.store.get(strings[59]));
			showWarnings = Boolean.parseBoolean((String) this.store.get(strings[164]));
			// Unlike the flags above, these two keep their current value when the key is absent.
			if (this.store.containsKey(strings[78])) {
				strictMode = Boolean.parseBoolean((String) this.store.get(strings[78]));
			}
			if (this.store.containsKey(strings[133])) {
				legacyMode = Boolean.parseBoolean((String) this.store.get(strings[133]));
			}
			confirmOnExit = Boolean.parseBoolean((String) this.store.get(strings[82]));
			// Each of these three falls back to a table string when the key is missing.
			allowEdit = Boolean.parseBoolean(this.store.getOrDefault( strings[194], strings[193]));
			allowDrag = Boolean.parseBoolean(this.store.getOrDefault( strings[171], strings[145]));
			allowZoom = Boolean.parseBoolean(this.store.getOrDefault( strings[84], strings[145]));
			// The limits fall back to their current values, so a missing key leaves them
			// unchanged.
			defaultLimit = Integer.parseInt(this.store.getOrDefault( strings[157], String.valueOf(defaultLimit)));
			defaultStep = Integer.parseInt(this.store.getOrDefault( strings[107], String.valueOf(defaultStep)));
			altLimit = Integer.parseInt(this.store.getOrDefault( strings[167], String.valueOf(altLimit)));
			altStep = Integer.parseInt(this.store.getOrDefault( strings[32], String.valueOf(altStep)));
			// parseInt on a missing entry throws NumberFormatException, which jumps to the catch
			// and skips every later assignment.
			Options2.level = Integer.parseInt((String) this.store.get(strings[14]));
			Counters.set(false, Integer.parseInt((String) this.store.get(strings[148])));
			Counters.set(true, Integer.parseInt((String) this.store.get(strings[192])));

			String modeName = this.store.getOrDefault( strings[90], (String) null);
			if (modeName != null) {
				// valueOf throws IllegalArgumentException for a name that is not a DrawMode
				// constant, which ends loading in the catch.
				DrawMode mode = DrawMode.valueOf(modeName);
				Log.logger.warn(Values.format(strings[31], new Object[]{modeName}));
				boolean applied = false;
				// The stored mode is kept only when the feature check passes, the mode is not NOP
				// and the state is 0. Otherwise drawMode goes back to LOOKAT.
				if (Features.isEnabled() && mode != DrawMode.NOP) {
					Log.logger.info(strings[40]);
					drawMode = mode;
					applied = state == 0;
				}
				if (!applied) {
					Log.logger.info(strings[159]);
					drawMode = DrawMode.LOOKAT;
				}
			}

			SessionState.lastValue = this.store.getOrDefault( strings[24], SessionState.lastValue);
			showSplash = Boolean.parseBoolean((String) this.store.get(strings[108]));
			rangeMinA = Integer.parseInt((String) this.store.get(strings[138]));
			rangeMaxA = Integer.parseInt((String) this.store.get(strings[143]));
			// Scale and gain are read as indexes and converted back, the inverse of what
			// populateStore writes.
			int scaleIndexB = Integer.parseInt((String) this.store.get(strings[120]));
			int gainIndexB = Integer.parseInt((String) this.store.get(strings[128]));
			scaleB = indexToScale(scaleIndexB);
			gainB = indexToRatio(gainIndexB);
			rangeMinB = Integer.parseInt((String) this.store.get(strings[87]));
			rangeMaxB = Integer.parseInt((String) this.store.get(strings[155]));
			int scaleIndexA = Integer.parseInt((String) this.store.get(strings[131]));
			int gainIndexA = Integer.parseInt((String) this.store.get(strings[98]));
			int zoomIndex = Integer.parseInt((String) this.store.get(strings[146]));
			scaleA = indexToScale(scaleIndexA);
			gainA = indexToRatio(gainIndexA);
			// Example: a stored zoom index of 50 gives ratio 3.
			ratio = indexToZoom(zoomIndex);
			// Refreshes the snapshot so restoreSavedValues returns these loaded values instead of
			// the class-initialization defaults.
			savedInts[0] = rangeMinA;
			savedInts[1] = rangeMaxA;
			savedInts[2] = rangeMinB;
			savedInts[3] = rangeMaxB;
			savedFloatsA[0] = scaleA;
			savedFloatsA[1] = gainA;
			savedFloatsA[2] = ratio;
			savedFloatsB[0] = scaleB;
			savedFloatsB[1] = gainB;
			// These keys are the ones populateStore filled from the context config, and the
			// fallbacks match those it used.
			context.setPrimaryMax(this.store.getOrDefault(strings[4], 10.0), false);
			context.setSecondaryMax(this.store.getOrDefault(strings[122], 10.0), false);
			context.setSecondaryStep(this.store.getOrDefault(strings[188], 0.1), false);
			context.setPrimaryStep(this.store.getOrDefault(strings[67], 0.1), false);
			Palette.index = this.store.getOrDefault(strings[27], Palette.index);
			Tuning.weight = this.store.getOrDefault(strings[198], Tuning.weight);
			Tuning.lowerBound = this.store.getOrDefault(strings[103], Tuning.lowerBound);
			Tuning.upperBound = this.store.getOrDefault(strings[115], Tuning.upperBound);
			Thresholds.value = this.store.getOrDefault(strings[73], Thresholds.value);
			Sizes.value = this.store.getOrDefault(strings[189], Sizes.value);
			ItemOptions.enabled = this.store.getOrDefault(strings[66], ItemOptions.enabled);
			showHelp = this.store.getOrDefault(strings[86], showHelp);
			invertZoom = Boolean.parseBoolean((String) this.store.get(strings[181]));
			zoomFactor = NumberParser.parse(this.store.getOrDefault( strings[29], "")).floatValue();
			// The unit name falls back to a table string and then to METRE, and is pushed to
			// Measurement.PIPE_DIAM right after.
			unit = Values.toEnum(Anchor.class, this.store.getOrDefault( strings[102], strings[26]), Anchor.METRE);
			Measurement.PIPE_DIAM.setUnit(unit, false);
			// These use typed getOrDefault calls, so a missing key keeps the current value.
			timeoutMs = this.store.getOrDefault(strings[83], timeoutMs);
			gammaValue = this.store.getOrDefault(strings[125], gammaValue);
			distance = this.store.getOrDefault(strings[93], distance);
			hideOnStart = this.store.getOrDefault(strings[61], false);
		} catch (Exception e) {
			// The message combines a localized prefix with the path being handled and the line
			// variables declared at the top.
			String message = Messages.get(strings[71], new Object[0]) + path + "\n" + strings[165] + lineNumber + strings[16] + lineText;
			String title = Messages.get(strings[158], new Object[0]);
			JFrame frame = null;
			// With no main window the dialog gets a null parent, which JOptionPane shows centred
			// on the screen.
			if (AppContext3.mainWindow() != null) {
				frame = AppContext3.mainWindow().getFrame();
			}

			JOptionPane.showMessageDialog(frame, message, title, JOptionPane.ERROR_MESSAGE);
			// Logging is skipped when no logger exists, but the dialog is still shown.
			if (Log.logger != null) {
				Log.logger.error(strings[150] + path + strings[114] + lineNumber + strings[117] + lineText);
				Log.logger.error(Log.stackTrace(e));
			}
		}

		Log.logger.info(strings[137]);
		Log.logger.info(strings[72]);

		// Every store entry, whether loaded or filled by populateStore, is logged as a formatted
		// key/value pair.
		Object[] names = this.store.keys();
		int index = 0;
		boolean checkBounds = state == 0;
		while (!checkBounds || index < names.length) {
			checkBounds = true;
			Object nm = names[index];
			Log.logger.info(String.format(strings[50], nm, this.store.get(nm)));
			// One key gets an extra log line when its value equals a specific table string.
			if (nm.equals(strings[47]) && this.store.get(nm).equals(strings[145])) {
				Log.logger.info(strings[49]);
			}
			index++;
		}
	}

	/**
	 * Writes five settings from the context config as key, delimiter, value lines to a file in the
	 * settings directory, replacing any existing file. Both writers are closed by the
	 * try-with-resources. An IOException is logged and not rethrown, so a failed save leaves the
	 * caller unaware.
	 */
	public void saveSettings(AppContext3 context) {
		Path dir = AppPaths.get().getSettingsDirectory();
		Path filePath = dir.resolve(strings[142]);
		try (FileWriter writer = new FileWriter(filePath.toFile());
				PrintWriter printer = new PrintWriter(writer)) {
			String delim = strings[153];
			printer.println(strings[54] + delim + context.getConfig().getDouble(strings[69], 10.0));
			printer.println(strings[85] + delim + context.getConfig().getDouble(strings[123], 10.0));
			printer.println(strings[197] + delim + context.getConfig().getDouble(strings[88], 0.1));
			printer.println(strings[58] + delim + context.getConfig().getDouble(strings[182], 0.1));
			printer.println(strings[30] + delim + context.getConfig().getBoolean(strings[86], true));
			printer.close();
		} catch (IOException e) {
			Log.logger.error(strings[9] + Log.stackTrace(e));
		}
	}

	/**
	 * Copies the last snapshot back into the live fields, undoing scale, gain, zoom and range
	 * changes made since the last load (or since class initialization if no load ran).
	 */
	public static void restoreSavedValues() {
		rangeMinA = savedInts[0];
		rangeMaxA = savedInts[1];
		rangeMinB = savedInts[2];
		rangeMaxB = savedInts[3];
		scaleA = savedFloatsA[0];
		gainA = savedFloatsA[1];
		ratio = savedFloatsA[2];
		scaleB = savedFloatsB[0];
		gainB = savedFloatsB[1];
	}

	/**
	 * Hands the file together with this instance's store to NumberParser.load and returns its
	 * result.
	 */
	private String readFile(File file) {
		return NumberParser.load(file, store);
	}

	/**
	 * Steps a scale by one index and shifts the matching gain by the same amount. When
	 * Flags2.getMode() is 0, a primary adjustment reads scaleB's index and writes scale and gain
	 * to both A and B.
	 */
	public static void adjustScale(boolean increase, boolean primary) {
		int mode = Flags2.getMode();
		int oldIndex;
		if (primary) {
			oldIndex = scaleToIndex(scaleA);
			if (mode == 0) {
				oldIndex = scaleToIndex(scaleB);
			}
		} else {
			oldIndex = scaleToIndex(scaleB);
		}
		int index = oldIndex;
		if (increase) {
			index++;
			if (mode == 0) {
				index--;
			}
		} else {
			index--;
		}
		// Clamped to the index range, so at the ends delta becomes 0 and the gain is left alone.
		if (index < -100) {
			index = -100;
		}
		if (index > 100) {
			index = 100;
		}
		if (primary) {
			scaleA = indexToScale(index);
			if (mode == 0) {
				scaleB = indexToScale(index);
			}
		} else {
			scaleB = indexToScale(index);
		}
		// Example: scaleA 0.5 is index 50; increasing gives 51, scale 0.51 and delta 1. gainA 1.5
		// (index 50) then becomes index 51, gain 1.51.
		int delta = index - oldIndex;
		if (delta != 0) {
			// the gain follows the scale change
			int gainIndex = (primary ? ratioToIndex(gainA) : ratioToIndex(gainB)) + delta;
			if (gainIndex < -100) {
				gainIndex = -100;
			}
			if (gainIndex > 100) {
				gainIndex = 100;
			}
			// A shifted gain index of 0 is replaced by delta. For example, index -1 plus a delta
			// of 1 becomes 1 (gain 1.01) rather than 0 (gain 1).
			if (gainIndex == 0) {
				gainIndex = delta;
			}
			if (primary) {
				gainA = indexToRatio(gainIndex);
				// For the primary side only mode 0 continues on to also set gainB.
				if (mode != 0) {
					return;
				}
			}
			gainB = indexToRatio(gainIndex);
		}
	}

	/**
	 * Moves zoom by three indexes per call and clamps to -100..100. From ratio 1 (index 0), an
	 * increase gives index 3, ratio 1 + 4 * 0.03 = 1.12, and a decrease gives 0.97.
	 */
	public static void adjustZoom(boolean increase) {
		int state = Flags2.getState();
		int index = zoomToIndex(ratio);
		if (increase) {
			index += 3;
			if (state != 0) {
				index -= 3;
			}
		} else {
			index -= 3;
		}
		if (index > 100) {
			index = 100;
		}
		if (index < -100) {
			index = -100;
		}
		ratio = indexToZoom(index);
	}
}
