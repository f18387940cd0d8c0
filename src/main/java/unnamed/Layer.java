/*
 * Holds a single visibility flag, true for a new layer.
 */
package unnamed;

/** A display layer of an item; a layer of a node's style. */
public class Layer {

	private boolean visible = true;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
