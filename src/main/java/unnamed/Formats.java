/*
 * Defines the coordinate format contract and its built-in constants; all() offers only those
 * constants.
 */
package unnamed;

import geometry.Matrix4;

/** The coordinate formats of imported and exported data. */
public final class Formats {

	private Formats() {
	}

	/** A coordinate format: its name and the transform from its coordinates into the project's. */
	public interface Unit {
		String getName();

		Matrix4 toInternal();
	}

	/** The formats the program knows: the project's own axes, and axes whose Y points up (Z toward the viewer). */
	public enum Builtin implements Unit {
		LOCAL, Y_UP;

		@Override
		public String getName() {
			return name();
		}

		@Override
		public Matrix4 toInternal() {
			Matrix4 matrix = new Matrix4();
			matrix.setIdentity();
			if (this == Y_UP) {
				// A quarter turn about x maps the Y-up point (0, 1, 0) to (0, 0, 1), so the
				// format's up axis becomes the project's z.
				matrix.rotX(Math.PI / 2);
			}
			return matrix;
		}

		@Override
		public String toString() {
			// The display text is looked up by key, for example format.y_up, not shown as the
			// constant's name.
			return Messages2.get("format." + name().toLowerCase());
		}
	}

	/** The formats offered: the built-in ones. */
	public static Unit[] all() {
		return Builtin.values();
	}
}
