/*
 * Wraps one DecimalFormat fixed to the root locale, so the decimal separator is always a dot.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/** Formats and parses the numbers of one kind of value with a fixed number of decimals. */
public class NumberFormatter {

	private final DecimalFormat format;

	public NumberFormatter(int decimals) {
		// For example, 2 decimals give the pattern 0.##, so 3.14159 prints as 3.14 and 3.0 prints
		// as 3.
		format = new DecimalFormat(decimals > 0 ? "0." + "#".repeat(decimals) : "0", DecimalFormatSymbols.getInstance(Locale.ROOT));
	}

	public String format(double value) {
		return format.format(value);
	}

	public Number parse(String text) {
		try {
			return format.parse(text.trim());
		} catch (ParseException e) {
			throw new NumberFormatException(text);
		}
	}
}
