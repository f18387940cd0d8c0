package unnamed;

/*
 * TEMPORARY STAND-INS, for the merge only: two first-commit classes of issue 6 that issue 5's files name,
 * still excluded in this build (a file named like them would be excluded too, so they stand here, package-private).
 * Delete this whole file once PlanarQuad.java and ResourceKey.java (issue 6) are in the build.
 */

/** Stands in for issue 6's PlanarQuad: InfoPanel only tests "instanceof PlanarQuad". */
class PlanarQuad extends FileNode {

	public PlanarQuad(String type, String name) {
		super(type, name);
	}
}

/** Stands in for issue 6's ResourceKey with the two key builders InfoPanel calls: the base name with the level, the number and the set flags. */
class ResourceKey {

	public static String buildKey(String baseName, int level, int number, boolean useLetter, boolean isPrimary,
			boolean isSecondary, boolean isHigh, boolean isLow) {
		StringBuilder key = new StringBuilder(buildIndexedKey(baseName, level, number));
		boolean[] flags = { useLetter, isPrimary, isSecondary, isHigh, isLow };
		for (int i = 0; i < flags.length; i++) {
			if (flags[i]) {
				key.append('.').append("lpshw".charAt(i));
			}
		}
		return key.toString();
	}

	public static String buildIndexedKey(String baseName, int level, int number) {
		return baseName + "." + level + "." + number;
	}
}
