/*
 * A plain mutable holder for the start pixel of a drag and its constraint flag.
 */
package unnamed;

/** Where a mouse drag started, and whether it is constrained. */
public class PointerState {

	public int x;
	public int y;
	public boolean constrained;
}
