package unnamed;

/** The kinds of unit: lengths and angles. */
public enum UnitType {
	LENGTH, ANGLE;

	/** The key under which the unit of this kind is observed. */
	public String getKey() {
		return "unit." + name().toLowerCase();
	}
}
