/*
 * Four validation states, each giving a message text, a tooltip and an icon name built from its
 * lower-case name.
 */
package unnamed;

/** The validation state of a document. */
public enum DocumentState {
	PENDING, REFUSED, VALIDATED, ERROR;

	/**
	 * Example: VALIDATED gives the keys "documentState.validated" and
	 * "documentState.validated.tooltip" and the icon "document_validated.png".
	 */
	private final String key = name().toLowerCase();

	public String getText() {
		return Messages2.get("documentState." + key);
	}

	public String getTooltip() {
		return Messages2.get("documentState." + key + ".tooltip");
	}

	public String getIconName() {
		return "document_" + key + ".png";
	}
}
