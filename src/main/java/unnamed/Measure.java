/*
 * Holds a number with one of three companions: a length unit (Anchor), a number formatter, or a
 * display unit. With a display unit, every numeric view multiplies the stored value by the unit's
 * factor, so the measure reads as its internal-unit value; otherwise the stored value passes
 * through unchanged. toString formats by whichever companion is set, and to and format need the
 * Anchor.
 */
package unnamed;

/**
 * A value with its length unit or its formatter; converts between length units. A value parsed in a display unit
 * ({@link Unit}) stands, as a number, for its value in the internal unit (metre, degree).
 */
public class Measure<N extends Number> extends Number {

	private static final long serialVersionUID = 1L;

	private final Anchor unit;
	private final NumberFormatter formatter;
	private final N value;
	private final Unit displayUnit;

	public Measure(Anchor unit, N value) {
		this.unit = unit;
		this.formatter = null;
		this.value = value;
		this.displayUnit = null;
	}

	/** A value in a display unit. */
	public Measure(N value, Unit displayUnit) {
		this.unit = null;
		this.formatter = null;
		this.value = value;
		this.displayUnit = displayUnit;
	}

	public Measure(NumberFormatter formatter, N value) {
		this.unit = null;
		this.formatter = formatter;
		this.value = value;
		this.displayUnit = null;
	}

	public N getValue() {
		return value;
	}

	/** The value in another unit. */
	public Measure<Double> to(Anchor target) {
		// Needs a measure made with the Anchor constructor; in the others the unit is null.
		return new Measure<>(target, unit.convert(value.doubleValue(), target));
	}

	public Measure<Double> convertTo(Anchor target) {
		return to(target);
	}

	/** The value with the given number of decimals and the unit's symbol. */
	public String format(int decimals) {
		// E.g. 2 decimals with 1.5 and the symbol "m" give "1.50 m"; the decimal separator follows
		// the default locale.
		return String.format("%." + decimals + "f %s", value.doubleValue(), unit.getSymbol());
	}

	/** The number a value stands for: a number as it is, a text parsed with the formatter. */
	public static Number toNumber(Object value, NumberFormatter formatter) {
		if (value instanceof Number number) {
			// A measure with a display unit gives its scaled double, one without gives its raw
			// value; other numbers pass unchanged.
			return number instanceof Measure<?> measure
					? (measure.displayUnit == null ? measure.getValue() : measure.doubleValue()) : number;
		}
		if (value instanceof String text) {
			return formatter.parse(text);
		}
		// Anything that is neither a number nor text, null included, gives NaN.
		return Double.NaN;
	}

	@Override
	public int intValue() {
		// Display-unit values are scaled first and then truncated toward zero, e.g. 1.5 with a
		// factor of 1 gives 1.
		return displayUnit == null ? value.intValue() : (int) doubleValue();
	}

	@Override
	public long longValue() {
		return displayUnit == null ? value.longValue() : (long) doubleValue();
	}

	@Override
	public float floatValue() {
		return displayUnit == null ? value.floatValue() : (float) doubleValue();
	}

	@Override
	public double doubleValue() {
		// E.g. 2.5 in a unit whose factor is 1000 reads as 2500.0.
		return displayUnit == null ? value.doubleValue() : value.doubleValue() * displayUnit.getFactor();
	}

	@Override
	public String toString() {
		// The formatter comes first; with a display unit the stored, unscaled value is shown next
		// to the unit; else two decimals with the Anchor symbol.
		return formatter != null ? formatter.format(value.doubleValue())
				: displayUnit != null ? value + " " + displayUnit : format(2);
	}
}
