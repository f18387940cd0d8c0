package unnamed;

/** The optional outputs of the program, each switched on or off. */
public enum ExportFormat {
	DEMOL_EDIT, COLLISION;

	private boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
