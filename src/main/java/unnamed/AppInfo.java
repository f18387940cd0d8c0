package unnamed;

/** The project's licence facade. */
public class AppInfo {

	private static String value;

	/** Leftover flag value (DESIGN 5): it only holds what it is given. */
	public static String getValue() {
		return value;
	}

	public static void setValue(String newValue) {
		value = newValue;
	}
}
