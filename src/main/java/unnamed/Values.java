/*
 * Coerces loosely typed settings values into requested wrapper types, and names into enum
 * constants with a fallback. as returns values already of the type unchanged; otherwise it works
 * on their trimmed text and uses NumberParser for the numeric types. The strict flag decides
 * whether a number that does not parse throws or gives null.
 */
package unnamed;

import java.text.MessageFormat;

/** Conversions of the values read from settings files. */
public final class Values {

	private Values() {
	}

	/** The value as the given type: a text is parsed into a number, a boolean or a text; null where it does not convert. */
	@SuppressWarnings("unchecked")
	public static <T> T as(Object value, Class<T> type, boolean strict) {
		// Null, and values already of the requested type, come back unchanged without any parsing.
		if (value == null || type.isInstance(value)) {
			return (T) value;
		}
		String text = value.toString().trim();
		try {
			if (type == String.class) {
				return (T) text;
			} else if (type == Boolean.class) {
				// Only "1" or "true" in any letter case gives true; every other text, such as
				// "yes", gives false and never throws.
				return (T) Boolean.valueOf(text.equals("1") || Boolean.parseBoolean(text));
			} else if (type == Integer.class) {
				return (T) Integer.valueOf(NumberParser.parse(text).intValue());
			} else if (type == Long.class) {
				return (T) Long.valueOf(NumberParser.parse(text).longValue());
			} else if (type == Float.class) {
				return (T) Float.valueOf(NumberParser.parse(text).floatValue());
			} else if (type == Double.class) {
				return (T) Double.valueOf(NumberParser.parse(text).doubleValue());
			}
		} catch (NumberFormatException e) {
			if (strict) {
				throw e;
			}
		}
		// Also reached for any type other than String, Boolean and the four numeric wrappers.
		return null;
	}

	/** The enum constant of that name, or the default where there is none. */
	public static <E extends Enum<E>> E toEnum(Class<E> type, String name, E defaultValue) {
		if (name == null) {
			return defaultValue;
		}
		try {
			// Names are trimmed but case-sensitive, so " RED " matches RED while "red" gives the
			// default.
			return Enum.valueOf(type, name.trim());
		} catch (IllegalArgumentException e) {
			return defaultValue;
		}
	}

	public static String format(String pattern, Object[] arguments) {
		// A null pattern gives null rather than throwing; the arguments fill the {0}, {1}
		// placeholders in order.
		return pattern == null ? null : MessageFormat.format(pattern, arguments);
	}
}
