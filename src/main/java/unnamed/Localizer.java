/*
 * Adds static lookups that hand keys, with or without arguments, straight to Messages2; instances
 * carry a key and arguments through Messages.
 */
package unnamed;

/** A key whose text is looked up through {@link Messages2} when it is shown: a {@link Messages} by its other name. */
public class Localizer extends Messages {

	/** No text. */
	public static final Localizer DEFAULT = new Localizer(null);

	public Localizer(String key, Object... arguments) {
		super(key, arguments);
	}

	public static String translate(String key) {
		return Messages2.get(key);
	}

	public static String translate(String key, Object[] arguments) {
		return Messages2.get(key, arguments);
	}
}
