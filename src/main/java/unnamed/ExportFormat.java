package unnamed;

/** The export formats that a licence may switch on; off until it does. */
public enum ExportFormat {
	DEMOL_VIEW;

	private volatile boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
