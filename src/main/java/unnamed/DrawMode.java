/*
 * Three ways a 3-D view reacts to an object: it looks at the object, fits it, or does nothing.
 */
package unnamed;

/** How a 3-D view moves to an object. */
public enum DrawMode {
	LOOKAT, FIT, NOP
}
