package unnamed;

/** Display settings of the toolbars. */
public final class PathNormalizer {

	private PathNormalizer() {
	}

	/** The toolbar icon size set with the system property {@code icon.size}; 0 where none is set. */
	public static int getIconSize() {
		return Integer.getInteger("icon.size", 0);
	}
}
