package unnamed;

import java.util.Collection;
import java.util.Map;

/** Emptiness checks for texts, collections, maps and arrays; null counts as empty. */
public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isNullOrEmpty(CharSequence text) {
		return isEmpty(text);
	}

	/** The node of the running context whose name is the key, or null. */
	public static Item toItem(String key) {
		AppContext3 context = AppContext3.getInstance();
		if (key == null || context == null) {
			return null;
		}
		for (FileNode node : context.getNodes()) {
			if (key.equals(node.getName())) {
				return node;
			}
		}
		return null;
	}

	/** The value, brought within the bounds. */
	public static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}
}
