package unnamed;

/** A measured quantity shown in a length unit the user picks. */
public enum Measurement {
	PIPE_DIAM;

	private Anchor unit = Anchor.METRE;

	public Anchor getUnit() {
		return unit;
	}

	public void setUnit(Anchor unit, boolean notify) {
		this.unit = unit;
	}
}
