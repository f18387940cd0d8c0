/*
 * Each status holds a message key and looks up its text on every call, so the text follows the
 * current language.
 */
package unnamed;

/** The state of an item in an item list when no work runs on it. */
public enum ItemStatus {
	READY("ready"), WAITING("waiting"), FAILED("failed");

	private final String description;

	ItemStatus(String description) {
		this.description = description;
	}

	public String getDescription() {
		return Messages2.get(description);
	}
}
