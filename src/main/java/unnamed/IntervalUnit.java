/*
 * Maps each interval unit to its length in milliseconds and converts amounts in that unit to
 * milliseconds.
 */
package unnamed;

/** The unit of the clock's (or a sample's) interval, in the order the interval window lists them. */
public enum IntervalUnit {
	MILLISECONDS(1L), SECONDS(1000L), MINUTES(60_000L), HOURS(3_600_000L), DAY(86_400_000L);

	private final long millis;

	IntervalUnit(long millis) {
		this.millis = millis;
	}

	public long toMillis(long amount) {
		// For example, MINUTES.toMillis(3) gives 180000.
		return amount * millis;
	}

	/** The value in the unit, in milliseconds. */
	public static double convert(double value, IntervalUnit unit) {
		// The double form keeps fractions, so 1.5 HOURS gives 5400000.0.
		return value * unit.millis;
	}
}
