package unnamed;

/*
 * TEMPORARY STAND-INS, for the merge only: a first-commit class of issue 6 that issue 5's files name,
 * still excluded in this build (a file named like them would be excluded too, so they stand here, package-private).
 * Delete this whole file once PlanarQuad.java (issue 6) is in the build.
 */

/** Stands in for issue 6's PlanarQuad: InfoPanel only tests "instanceof PlanarQuad". */
class PlanarQuad extends FileNode {

	public PlanarQuad(String type, String name) {
		super(type, name);
	}
}

