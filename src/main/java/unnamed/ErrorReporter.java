/*
 * All five accessors return one shared instance, while static fields hold the label, argument and
 * cached-string arrays. setArguments and report write the same field; labels start as null, and
 * cachedStrings start as an empty array.
 */
package unnamed;

/**
 * Leftover flag accessors that many classes consult: the accessors return the value that keeps
 * their callers on the normal path, the setters only store what they are given.
 */
public final class ErrorReporter {

	private static final ErrorReporter INSTANCE = new ErrorReporter();
	private static String[] labels;
	private static String[] reported;
	private static String[] cachedStrings = new String[0];

	private ErrorReporter() {
	}

	public static ErrorReporter getInstance() {
		return INSTANCE;
	}

	public static ErrorReporter getCurrent() {
		return INSTANCE;
	}

	public static ErrorReporter getActive() {
		// getActive goes through active(), but every accessor yields the same INSTANCE.
		return active();
	}

	public static ErrorReporter active() {
		return INSTANCE;
	}

	public static ErrorReporter current() {
		return INSTANCE;
	}

	public static void setArguments(String[] values) {
		reported = values;
	}

	public static String[] getLabels() {
		return labels;
	}

	public static void setLabels(String[] newLabels) {
		labels = newLabels;
	}

	public static void report(String[] values) {
		// Has the same effect as setArguments: the array from whichever call came last wins.
		reported = values;
	}

	public static String[] getCachedStrings() {
		return cachedStrings;
	}

	public static void setCachedStrings(String[] strings) {
		// The caller's array reference is stored, so later changes to that array show through
		// getCachedStrings.
		cachedStrings = strings;
	}
}
