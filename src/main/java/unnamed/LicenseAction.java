/*
 * Maps a button command string to one of three actions.
 */
package unnamed;

/** What the licence dialog's main button does. */
public enum LicenseAction {
	ACTIVATE_LICENSE, DEACTIVATE_LICENSE, NONE;

	/** The action of a button's command (its name); NONE for any other command. */
	public static LicenseAction fromCommand(String command) {
		for (LicenseAction action : values()) {
			// Matching is exact and case-sensitive, so "activate_license" or a null command gives
			// NONE.
			if (action.name().equals(command)) {
				return action;
			}
		}
		return NONE;
	}
}
