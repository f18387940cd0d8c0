package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

/**
 * The program's switchable features: off until the licence, an option or the user turns them on, or the system
 * property unnamed.features names them.
 */
public enum Feature {
	DebugMode, EVAL, SMART_ONLY, ProtectedProjectReading, MSCREATOR, SafeMode, POCFeatures, TOUCH_SCREEN, MY4D_EXTENDED, ExportFormat_STEP;

	/** Per feature, the editions that grant it (comma-separated). */
	private static final Properties EDITIONS = loadEditions();

	private volatile boolean enabled;

	public boolean isEnabled() {
		return enabled || System.getProperty("unnamed.features", "").contains(name());
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Enabled, or granted by the edition that {@link EdfContext} names, as the matrix features/editions.properties says. */
	public boolean isAvailable() {
		EdfMode edition = EdfContext.getMode();
		return isEnabled() || edition != null && Arrays.asList(EDITIONS.getProperty(name(), "").split(",")).contains(edition.name());
	}

	public String getName() {
		return name();
	}

	/** The feature's description, from the message key feature.NAME.description. */
	public String getDescription() {
		return Messages2.get(getLabel() + ".description");
	}

	private static Properties loadEditions() {
		Properties editions = new Properties();
		try (InputStream in = Feature.class.getResourceAsStream("/features/editions.properties")) {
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
}
