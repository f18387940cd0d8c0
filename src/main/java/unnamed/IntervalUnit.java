package unnamed;

/** The units of a sample interval. */
public enum IntervalUnit {
	MILLISECONDS(1), SECONDS(1000), MINUTES(60_000), HOURS(3_600_000);

	private final long millis;

	IntervalUnit(long millis) {
		this.millis = millis;
	}

	/** The value in the unit, in milliseconds. */
	public static double convert(double value, IntervalUnit unit) {
		return value * unit.millis;
	}
}
