package unnamed;

/** The settings of the transform panel. */
public class TransformPanelConfig {
}
