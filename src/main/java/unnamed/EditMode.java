/*
 * Copies the mode, side and segment from a filter at construction, with all three set to 0 when
 * there is no filter, and asks the filter for its section frame only when needed.
 */
package unnamed;

/**
 * The editing mode of a view (ShapeNode's view mode, PlanarQuad's edit mode, DualAxisObject's probe): the mode, the
 * side and segment an edit works on; in a section view (mode 2) nodes are edited in the view's section frame.
 */
public class EditMode {

	public final int mode;
	public final int side;
	public final int segment;
	private final Filter filter;

	public EditMode(Filter filter) {
		this.filter = filter;
		mode = filter == null ? 0 : filter.mode;
		side = filter == null ? 0 : filter.side;
		segment = filter == null ? 0 : filter.segment;
	}

	/** Whether the view is a section with a frame to edit in. */
	public boolean isSection() {
		// The mode test comes first, so a null filter, whose mode is 0, never reaches
		// getSectionFrame.
		return mode == 2 && filter.getSectionFrame() != null;
	}

	/** The frame a node is edited in: the section frame. */
	public Matrix frameFor(FileNode node) {
		// The node is not consulted: every node gets the same section frame, or null without a
		// filter, and the mode is not checked here.
		return filter == null ? null : filter.getSectionFrame();
	}

	/**
	 * isActive and getFrame only pass through to isSection and frameFor.
	 */
	public boolean isActive() {
		return isSection();
	}

	public Matrix getFrame(FileNode node) {
		return frameFor(node);
	}
}
