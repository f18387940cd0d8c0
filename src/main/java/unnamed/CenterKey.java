/*
 * Three constants naming the x, y and z report columns of a centre, usable wherever an ItemType2
 * is expected.
 */
package unnamed;

/** The report columns of a surface's centre. */
public enum CenterKey implements ItemType2 {
	CENTER_X, CENTER_Y, CENTER_Z
}
