package unnamed;

/** A value with its length unit or its formatter; converts between length units. */
public class Measure<N extends Number> extends Number {

	private static final long serialVersionUID = 1L;

	private final Anchor unit;
	private final NumberFormatter formatter;
	private final N value;

	public Measure(Anchor unit, N value) {
		this.unit = unit;
		this.formatter = null;
		this.value = value;
	}

	public Measure(NumberFormatter formatter, N value) {
		this.unit = null;
		this.formatter = formatter;
		this.value = value;
	}

	public N getValue() {
		return value;
	}

	public Anchor getUnit() {
		return unit;
	}

	/** The value in another unit. */
	public Measure<Double> to(Anchor target) {
		return new Measure<>(target, unit.convert(value.doubleValue(), target));
	}

	public Measure<Double> convertTo(Anchor target) {
		return to(target);
	}

	/** The value with the given number of decimals and the unit's symbol. */
	public String format(int decimals) {
		return String.format("%." + decimals + "f %s", value.doubleValue(), unit.getSymbol());
	}

	/** The number a value stands for: a number as it is, a text parsed with the formatter. */
	public static Number toNumber(Object value, NumberFormatter formatter) {
		if (value instanceof Number number) {
			return number instanceof Measure<?> measure ? measure.getValue() : number;
		}
		if (value instanceof String text) {
			return formatter.parse(text);
		}
		return Double.NaN;
	}

	@Override
	public int intValue() {
		return value.intValue();
	}

	@Override
	public long longValue() {
		return value.longValue();
	}

	@Override
	public float floatValue() {
		return value.floatValue();
	}

	@Override
	public double doubleValue() {
		return value.doubleValue();
	}

	@Override
	public String toString() {
		return formatter != null ? formatter.format(value.doubleValue()) : format(2);
	}
}
