package unnamed;

/** The program's settings: the project's paths, names and options, kept in a settings file. */
public class Settings {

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
