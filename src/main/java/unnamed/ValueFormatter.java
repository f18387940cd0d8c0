/*
 * Turns numbers into panel text by passing them to Formatter; formatWithUnit also appends the
 * unit's name as looked up through Messages2.
 */
package unnamed;

/** Numbers as shown in the tool panels. */
public final class ValueFormatter {

	private ValueFormatter() {
	}

	public static String format(Double value) {
		// A null value gives an empty string rather than a failure.
		return value == null ? "" : Formatter.format(value.doubleValue());
	}

	public static String formatWithUnit(double value, Unit unit) {
		return Formatter.format(value) + " " + Messages2.get(unit.name());
	}
}
