package unnamed;

/** A key whose text is looked up through {@link Messages2} when it is shown. */
public class Localizer {

	/** No text. */
	public static final Localizer DEFAULT = new Localizer(null);

	private final String key;
	private final Object[] arguments;

	public Localizer(String key, Object... arguments) {
		this.key = key;
		this.arguments = arguments;
	}

	public static String translate(String key) {
		return Messages2.get(key);
	}

	public static String get(String key, Object... arguments) {
		return Messages2.get(key, arguments);
	}

	public static String translate(String key, Object[] arguments) {
		return Messages2.get(key, arguments);
	}

	public static String format(String key, Object... arguments) {
		return Messages2.get(key, arguments);
	}

	@Override
	public String toString() {
		return key == null ? "" : Messages2.get(key, arguments);
	}
}
