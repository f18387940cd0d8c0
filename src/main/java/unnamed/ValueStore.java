/*
 * A single static string shared across the whole process; get returns null until set is first
 * called.
 */
package unnamed;

/** A leftover flag value: it only holds what it is given. */
public final class ValueStore {

	private static String value;

	private ValueStore() {
	}

	public static String get() {
		return value;
	}

	public static void set(String newValue) {
		value = newValue;
	}
}
