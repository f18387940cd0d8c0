/*
 * Three row action constants that also serve as ItemType2 keys.
 */
package unnamed;

/** The action keys of a node's rows. */
public enum ActionKind implements ItemType2 {
	SHOWNAME, LOCALIZE, REMOVE
}
