/*
 * Static helpers for emptiness checks that accept null, and for converting between doubles and
 * text independently of the default locale.
 */
package unnamed;

import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Checks and conversions of plain values. */
public final class ValueUtils {

	private ValueUtils() {
	}

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	public static boolean isEmpty(String[] values) {
		return values == null || values.length == 0;
	}

	public static boolean isEmptyPath(Path path) {
		return CollectionUtil.isEmpty(path);
	}

	/** A number in text, with a point or a comma as the decimal separator. */
	public static double parseDouble(String text) {
		// Commas become points, so "3,5" parses as 3.5. Null text throws NullPointerException from
		// trim, and text with both separators, such as "1.000,5", throws NumberFormatException.
		return Double.parseDouble(text.trim().replace(',', '.'));
	}

	/** A number with at most the given decimals and a point as the separator. */
	public static String formatDouble(double value, int decimals) {
		// At least one optional decimal is kept. With decimals 2 the pattern is "0.##", so 3.0
		// formats as "3" and 3.14159 as "3.14"; Locale.ROOT keeps the point as the separator.
		DecimalFormat format = new DecimalFormat("0." + "#".repeat(Math.max(1, decimals)),
				DecimalFormatSymbols.getInstance(Locale.ROOT));
		return format.format(value);
	}
}
