/*
 * Three node switch constants, usable wherever an ItemType2 key is expected.
 */
package unnamed;

/** The switch keys of a node. */
public enum ActionKey implements ItemType2 {
	TRANPARENCY, PROPAGATE, LIST_ASSEMBLY
}
