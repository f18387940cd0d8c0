/*
 * Two-value tag telling whether an imported list entry is a file or a folder.
 */
package unnamed;

/** What an imported list item names: a file or a folder. */
public enum ItemKind {
	FILE, FOLDER
}
