/*
 * Holds the item that DetailPanel2 paints highlighted; null highlights none.
 */
package unnamed;

/** The state of a detail timeline: the node selected in it. */
public class DetailModel {

	public BaseItem selected;
}
