/*
 * A single constant holding a user-set length unit, metre until changed, shared by all users of
 * the enum.
 */
package unnamed;

/** A measured quantity shown in a length unit the user picks. */
public enum Measurement {
	PIPE_DIAM;

	private Anchor unit = Anchor.METRE;

	public void setUnit(Anchor unit, boolean notify) {
		this.unit = unit;
	}
}
