package unnamed;

/** The section probe of a view: when active, nodes are edited in its frame. */
public class Probe extends ViewMode {

	public Probe(Filter filter) {
		super(filter);
	}

	public boolean isActive() {
		return isSection();
	}

	public Matrix getMatrix(FileNode node) {
		return frameFor(node);
	}
}
