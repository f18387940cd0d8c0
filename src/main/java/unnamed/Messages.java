/*
 * Wraps a message key and its arguments so that the text is looked up only when the message is
 * shown. toString hands both to Messages2, which yields the key itself where no bundle text
 * exists, and the static helpers do the same lookup directly.
 */
package unnamed;

/** A message: a key and its arguments, shown as the text that {@link Messages2} finds for them. */
public class Messages {

	/** The level of an ordinary status message. */
	public static final int DEFAULT_LEVEL = 0;
	/** The message object of a tool tip with no text of its own. */
	public static final Messages TOOLTIP = new Messages(null);
	/** The empty message: no text. */
	public static final Messages DEFAULT = new Messages("");
	public static final Messages coordinates = new Messages("coordinates");
	/** No text. */
	public static final Messages NONE = new Messages(null);
	/**
	 * EMPTY and GROUP are the very same object as NONE, so comparing any two of them by identity
	 * is true.
	 */
	public static final Messages EMPTY = NONE;
	public static final Messages GROUP = NONE;

	private final String key;
	private final Object[] arguments;

	public Messages(String key, Object... arguments) {
		this.key = key;
		this.arguments = arguments;
	}

	public String getKey() {
		return key;
	}

	public static String format(String key, Object... arguments) {
		return Messages2.get(key, arguments);
	}

	public static String format(String key) {
		return Messages2.get(key);
	}

	public static String get(String key, Object... arguments) {
		return Messages2.get(key, arguments);
	}

	@Override
	public String toString() {
		return key == null ? "" : Messages2.get(key, arguments);
	}
}
