/*
 * The array starts empty; set replaces it and can also store null, after which get returns null.
 */
package unnamed;

/** Leftover flag accessors: get() is non-null from the start, set() only stores what it is given. */
public final class ErrorReporters {

	private static ErrorReporter[] reporters = new ErrorReporter[0];

	private ErrorReporters() {
	}

	public static ErrorReporter[] get() {
		return reporters;
	}

	public static void set(ErrorReporter[] value) {
		reporters = value;
	}
}
