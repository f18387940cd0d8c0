package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/** Formats numbers for display in the program's locale. */
public final class Converter {

	private static Locale locale = Locale.getDefault();
	private static Locale formatLocale = Locale.getDefault();

	private Converter() {
	}

	public static void setLocale(Locale value) {
		locale = value;
	}

	public static Locale getLocale() {
		return locale;
	}

	public static void setFormatLocale(Locale value) {
		formatLocale = value;
	}

	/** Switches texts and number formats to a locale. */
	public static void apply(Locale value) {
		setLocale(value);
		setFormatLocale(value);
	}

	public static String format(double value) {
		return NumberFormat.getNumberInstance(formatLocale).format(value);
	}
}
