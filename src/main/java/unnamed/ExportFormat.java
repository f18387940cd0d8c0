/*
 * Each constant holds one volatile switch that starts off and is shared by the whole program, so
 * setEnabled on a constant is seen by every reader.
 */
package unnamed;

/**
 * The optional outputs of the program, each off until a licence switches it on.
 */
public enum ExportFormat {
	DEMOL_VIEW(false), DEMOL_EDIT(false), COLLISION(false);

	private volatile boolean enabled;

	ExportFormat(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
