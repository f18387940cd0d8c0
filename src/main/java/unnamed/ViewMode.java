package unnamed;

/** The editing mode of a view: in a section view (mode 2) nodes are edited in the view's section frame. */
public class ViewMode {

	public final int mode;
	private final Filter filter;

	public ViewMode(Filter filter) {
		this.filter = filter;
		this.mode = filter == null ? 0 : filter.mode;
	}

	/** Whether the view is a section with a frame to edit in. */
	public boolean isSection() {
		return mode == 2 && filter.getSectionFrame() != null;
	}

	/** The frame a node is edited in: the section frame. */
	public Matrix frameFor(FileNode node) {
		return filter == null ? null : filter.getSectionFrame();
	}
}
