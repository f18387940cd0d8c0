package unnamed;

/** The program's settings: the project's paths, names and options, kept in a settings file. */
public class Settings {

	private static String value;

	/** Leftover flag accessors (DESIGN 5): they store and return a value and carry no other logic. */
	public static String get() {
		return value;
	}

	public static void set(String newValue) {
		value = newValue;
	}
}
