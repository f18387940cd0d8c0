package unnamed;

/*
 * TEMPORARY STAND-IN, for the merge only: issue 8's Flags2 (a first-commit file still excluded in this build; a file
 * named like it would be excluded too, so it stands here, package-private). Delete this whole file once issue 8's
 * Flags2.java is in the build.
 */

/** Stands in for issue 8's Flags2: the two flag accessors of the scene nodes (DESIGN 5), non-zero and zero. */
class Flags2 {

	static int primary() {
		return 124;
	}

	static int secondary() {
		return 0;
	}
}
