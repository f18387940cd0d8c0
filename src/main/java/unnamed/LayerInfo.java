/*
 * Immutable holder of a layer id.
 */
package unnamed;

/** The layer a node is drawn on, known by its id. */
public class LayerInfo {

	private final int id;

	public LayerInfo(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
