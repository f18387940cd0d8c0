package unnamed;

/**
 * The optional outputs of the program, each switched on or off; the view export is off until a licence switches it
 * on.
 */
public enum ExportFormat {
	DEMOL_VIEW(false), DEMOL_EDIT(true), COLLISION(true);

	private volatile boolean enabled;

	ExportFormat(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

}
