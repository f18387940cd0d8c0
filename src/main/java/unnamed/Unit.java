package unnamed;

/** A unit of length or angle, with its factor to the internal unit (metre, degree). */
public enum Unit {
	MILLIMETER(UnitType.LENGTH, 0.001), CENTIMETER(UnitType.LENGTH, 0.01), METER(UnitType.LENGTH, 1.0),
	INCH(UnitType.LENGTH, 0.0254), FOOT(UnitType.LENGTH, 0.3048), DEGREE(UnitType.ANGLE, 1.0),
	RADIAN(UnitType.ANGLE, 180.0 / Math.PI);

	private final UnitType type;
	private final double factor;

	Unit(UnitType type, double factor) {
		this.type = type;
		this.factor = factor;
	}

	public UnitType getType() {
		return type;
	}

	public double getFactor() {
		return factor;
	}

	/** Whether the other unit measures the same as this one. */
	public boolean matches(Unit other) {
		return other != null && other.type == type && other.factor == factor;
	}

	/**
	 * The text as a measure in this unit, or null where it holds no number. With lenient, a decimal comma is read
	 * as a point and text after the number (a unit sign) is ignored.
	 */
	public Measure<Double> parse(String text, boolean lenient) {
		if (text == null) {
			return null;
		}
		String number = text.trim();
		if (lenient) {
			number = number.replace(',', '.');
			int end = 0;
			while (end < number.length() && "+-.0123456789eE".indexOf(number.charAt(end)) >= 0) {
				end++;
			}
			number = number.substring(0, end);
		}
		try {
			return new Measure<>(Double.parseDouble(number), this);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
