package unnamed;

/** The sets of transform-tool modes that nodes offer handles for. */
public final class TransformModes {

	/** Move and rotate. */
	public static final TransformMode[] STANDARD = { TransformMode.TRANSLATE, TransformMode.ROTATE };

	private TransformModes() {
	}
}
