package unnamed;

import java.util.Collection;

/** Text helpers. */
public final class TextUtil {

	private TextUtil() {
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static String format(String key, Object[] arguments) {
		return Messages2.get(key, arguments);
	}
}
