package unnamed;

/** A number in a unit; its number value is in the unit's internal unit (metre, degree). */
public class Measure extends Number {

	private static final long serialVersionUID = 1L;
	private final double value;
	private final Unit unit;

	public Measure(double value, Unit unit) {
		this.value = value;
		this.unit = unit;
	}

	public Unit getUnit() {
		return unit;
	}

	/** The value in its own unit. */
	public double getValue() {
		return value;
	}

	@Override
	public double doubleValue() {
		return unit == null ? value : value * unit.getFactor();
	}

	@Override
	public float floatValue() {
		return (float) doubleValue();
	}

	@Override
	public long longValue() {
		return (long) doubleValue();
	}

	@Override
	public int intValue() {
		return (int) doubleValue();
	}
}
