package unnamed;

/** A key whose text is looked up through {@link Messages2} when it is shown. */
public class Localizer {

	private final String key;

	public Localizer(String key) {
		this.key = key;
	}

	public static String translate(String key) {
		return Messages2.get(key);
	}

	public static String get(String key, Object... arguments) {
		return Messages2.get(key, arguments);
	}

	public static String format(String key, Object... arguments) {
		return Messages2.get(key, arguments);
	}

	@Override
	public String toString() {
		return translate(key);
	}
}
