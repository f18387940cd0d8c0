/*
 * File states whose localized text, tooltip and icon come from the lower-case constant name, so
 * UP_TO_DATE gives "fileState.up_to_date" and "state_up_to_date.png".
 */
package unnamed;

/** The state of a project file against its source. */
public enum FileState {
	UNDEFINED, NEW, UP_TO_DATE, OUTDATED, IGNORED, DELETED, ERROR;

	private final String key = name().toLowerCase();

	/**
	 * This is the declaration position, so reordering the constants changes every index.
	 */
	public int index() {
		return ordinal();
	}

	public String getText() {
		return Messages2.get("fileState." + key);
	}

	public String getTooltip() {
		return Messages2.get("fileState." + key + ".tooltip");
	}

	public String getIconName() {
		return "state_" + key + ".png";
	}
}
