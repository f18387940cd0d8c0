package unnamed;

/** How the view moves to a target: smoothly or step by step. */
public enum SmoothingMode {
	/**
	 * Declared order gives SMOOTH ordinal 0 and MANUAL ordinal 1.
	 */
	SMOOTH, MANUAL
}
