/*
 * Four constants naming the kinds of a NodeEvent, from UNDEFINED to VIEW_CHANGED.
 */
package unnamed;

/** The kinds of {@link NodeEvent}. */
public enum ChangeType {
	UNDEFINED, SELECTION_CHANGED, HOVER_CHANGED, VIEW_CHANGED
}
