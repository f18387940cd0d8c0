package unnamed;

import java.util.Collection;
import java.util.List;

/** Collection helpers; the same checks as {@link StringUtils}. */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	public static <T> List<T> asList(T[] values) {
		return StringUtils.toList(values);
	}

	public static boolean isEmpty(Collection<?> collection) {
		return StringUtils.isEmpty(collection);
	}

	public static boolean isNullOrEmpty(String text) {
		return StringUtils.isEmpty(text);
	}
}
