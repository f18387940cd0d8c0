/*
 * Compares two measured edges with a target width and height, letting each differ by up to the
 * tolerance and accepting the edges in either order.
 */
package unnamed;

/** Checks measured sizes against target sizes. */
public final class SizeCheck {

	private SizeCheck() {
	}

	/**
	 * Whether the measured edge lengths match the target width and height within the tolerance, in either
	 * orientation. The last argument is null at every caller.
	 */
	public static boolean matches(double width, double height, double edge1, double edge2, double tolerance,
			Object unused) {
		boolean straight = Math.abs(width - edge1) <= tolerance && Math.abs(height - edge2) <= tolerance;
		// Swapped case: width 10 and height 5, with edges 5.1 and 9.9 and tolerance 0.2, passes
		// here although the straight test fails.
		boolean turned = Math.abs(width - edge2) <= tolerance && Math.abs(height - edge1) <= tolerance;
		return straight || turned;
	}
}
