/*
 * The choice between perspective and orthographic projection for a 3-D view.
 */
package unnamed;

/** The projection of a 3-D view. */
public enum Projection {
	PERSPECTIVE, ORTHOGRAPHIC
}
