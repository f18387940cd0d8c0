package unnamed;

import java.util.Collection;

/** Emptiness checks. */
public final class Checks {

	private Checks() {
	}

	public static boolean isEmptyCollection(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmptyText(String text) {
		return text == null || text.isEmpty();
	}
}
