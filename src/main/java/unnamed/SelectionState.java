/*
 * Four mutually exclusive states a drawn object can be in, in ordinal order.
 */
package unnamed;

/** How a drawn object stands to the selection. */
public enum SelectionState {
	UNSELECTED, SELECTED, HOVERED, SELECTED_VERTEX
}
