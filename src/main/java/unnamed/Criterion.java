/*
 * Holds a field name, an operator, the expected text and a match mode, and tests a row through a
 * caller-supplied lookup from field name to value. The two parse methods turn specification tags
 * into enum constants, matching the constant names without regard to case.
 */
package unnamed;

import java.util.Locale;
import java.util.function.Function;

/** A condition on one named field of a row: its value compared with a text. */
public class Criterion {

	private final String name;
	private final Operator operator;
	private final String text;
	private final MatchMode mode;

	public Criterion(String name, Operator operator, String text, MatchMode mode) {
		this.name = name;
		this.operator = operator;
		this.text = text;
		this.mode = mode;
	}

	/** The operator a field specification names; null where it names none. */
	public static Operator parseValue(String tag) {
		for (Operator operator : Operator.values()) {
			// Compared ignoring case, so "equals" finds EQUALS; a null tag matches nothing, so the
			// result is null.
			if (operator.name().equalsIgnoreCase(tag)) {
				return operator;
			}
		}
		return null;
	}

	/** The match mode a field specification names; null where it names none. */
	public static MatchMode parseMatch(String tag) {
		for (MatchMode mode : MatchMode.values()) {
			if (mode.name().equalsIgnoreCase(tag)) {
				return mode;
			}
		}
		return null;
	}

	/** Whether the row's value of the field, read through valueOf, meets the condition. */
	public boolean matches(Function<String, Object> valueOf) {
		Object value = valueOf.apply(name);
		// A row that has no value for the field never matches.
		if (value == null) {
			return false;
		}
		String actual = value.toString();
		String expected = text;
		// Both sides are lower-cased in Locale.ROOT. Example: value "ABc", text "ab", STARTS_WITH
		// matches in this mode but not in any other mode.
		if (mode == MatchMode.IGNORE_CASE) {
			actual = actual.toLowerCase(Locale.ROOT);
			expected = expected.toLowerCase(Locale.ROOT);
		}
		switch (operator) {
		case EQUALS:
			return actual.equals(expected);
		case STARTS_WITH:
			return actual.startsWith(expected);
		case ENDS_WITH:
			return actual.endsWith(expected);
		// Any operator not listed above tests for containment.
		default:
			return actual.contains(expected);
		}
	}
}
