package unnamed;

import java.util.Collection;

/** Collection helpers; the same checks as {@link StringUtils}. */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	public static boolean isEmpty(Collection<?> collection) {
		return StringUtils.isEmpty(collection);
	}
}
