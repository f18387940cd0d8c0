/*
 * Gives the default pivot that items turn about: a new origin vector on each call.
 */
package unnamed;

import geometry.Vector2;

/** The pivots that items turn about. */
public class Pivots {

	/** The origin. */
	public static Vector2 defaultPivot() {
		return new Vector2(0, 0, 0);
	}
}
