/*
 * Two constants plus a static scale that stays at 1.0, since nothing here changes it.
 */
package unnamed;

/** The state of a detail view; and the scale of the main view. */
public enum ViewState {
	NORMAL, HIDDEN;

	private static double scale = 1.0;

	public static double getScale() {
		return scale;
	}

}
