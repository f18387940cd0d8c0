/*
 * A feature is on when its volatile flag is set or when the current edition is listed for it in a
 * properties file that is read once, at class load. Names and descriptions come from message keys
 * built from the constant's name. The static helpers only look at the flags, not at the editions.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

/** The program's switchable features: off until the licence, an option or the user turns them on. */
public enum Feature {
	DebugMode, EVAL, SMART_ONLY, ProtectedProjectReading, MSCREATOR, SafeMode, POCFeatures, TOUCH_SCREEN, MY4D_EXTENDED,
	view3D, DEMOL_VIEW, CloudSegmentation, ObjectConstruction, AutoDetection, RFTAG, VolumeObjectCreation, ExportFormat_STEP;

	/** Per feature, the editions that grant it (comma-separated). */
	private static final Properties EDITIONS = loadEditions();

	private volatile boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Enabled, or granted by the edition that {@link EdfContext} names, as the matrix features/editions.properties says. */
	public boolean isAvailable() {
		EdfMode edition = EdfContext.getMode();
		// A null edition leaves only the flag. Otherwise the feature's entry is split on commas
		// and compared exactly, without trimming: with the line view3D=X,Y, editions named X and Y
		// both grant view3D.
		return isEnabled() || edition != null && Arrays.asList(EDITIONS.getProperty(name(), "").split(",")).contains(edition.name());
	}

	public String getName() {
		return name();
	}

	/** The feature's description, from the message key feature.NAME.description. */
	public String getDescription() {
		// For DebugMode the key is feature.DebugMode.description.
		return Messages2.get(getLabel() + ".description");
	}

	private static Properties loadEditions() {
		Properties editions = new Properties();
		try (InputStream in = Feature.class.getResourceAsStream("/features/editions.properties")) {
			// A missing resource leaves the matrix empty, so only features switched on by their
			// flag are available.
			if (in != null) {
				editions.load(in);
			}
		} catch (IOException e) {
			Log.logger.warn("feature matrix unreadable", e);
		}
		return editions;
	}

	/** The message key of the feature's name. */
	public String getLabel() {
		return "feature." + name();
	}

	public boolean isActive() {
		return isEnabled();
	}

	public static boolean anyEnabled(Feature... features) {
		return isAnyEnabled(features);
	}

	/** Whether one of the features is on. */
	public static boolean isAnyEnabled(Feature... features) {
		// Called with no features, this gives false.
		for (Feature feature : features) {
			if (feature.isEnabled()) {
				return true;
			}
		}
		return false;
	}
}
