/*
 * Holds the edition for the whole process; the volatile field makes a value set on one thread
 * visible to reads on other threads.
 */
package unnamed;

/** The edition against which the features are evaluated: none (null) until a caller sets one. */
public final class EdfContext {

	private static volatile EdfMode mode;

	private EdfContext() {
	}

	public static EdfMode getMode() {
		return mode;
	}

	public static void setMode(EdfMode edition) {
		mode = edition;
	}
}
