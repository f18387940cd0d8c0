/*
 * A nullable flag kept for the lighting panel; a new state starts with it null.
 */
package unnamed;

/** Whether the lighting panel last showed contrast (true) or gamma (false); null before it was shown. */
public class LightingModeState {

	Boolean contrastSelected;

	public LightingModeState(PreferencesDialog dialog) {
	}
}
