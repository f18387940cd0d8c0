/*
 * An edit mode whose node matrix is simply the frame that EditMode gives for that node.
 */
package unnamed;

/** The section probe of a view: when active, nodes are edited in its frame (the view's edit mode). */
public class Probe extends EditMode {

	public Probe(Filter filter) {
		super(filter);
	}

	public Matrix getMatrix(FileNode node) {
		return frameFor(node);
	}
}
