package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Values as text for the tables and fields. */
public final class Formatter {

	private Formatter() {
	}

	/** A duration in milliseconds. */
	public static String format(long millis) {
		return Log.formatDuration(millis);
	}

	/** A number with at most three decimals. */
	public static String format(double value) {
		return new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
	}
}
