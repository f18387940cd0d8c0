/*
 * Three report columns, for the x, y and z coordinates of a position's centre.
 */
package unnamed;

/** The report columns of a position: its centre. */
public enum PositionKey implements ItemType2 {
	CENTER_X, CENTER_Y, CENTER_Z
}
