/*
 * Placeholder root object whose toString gives no text for the tree.
 */
package unnamed;

/** The invisible root of the entry membership tree. */
public class RootEntry {

	@Override
	public String toString() {
		return "";
	}
}
