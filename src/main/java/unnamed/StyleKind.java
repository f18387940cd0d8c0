/*
 * Four style keys of a node, exposed as ItemType2 values.
 */
package unnamed;

/** The style keys of a node. */
public enum StyleKind implements ItemType2 {
	COLOR, DRAWN, DRAWN_IN_MAP, DRAWN_IN_3D
}
