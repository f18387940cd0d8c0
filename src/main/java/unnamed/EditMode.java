package unnamed;

/** The editing mode of a view as a quad's handles use it: the mode, and the side and segment being edited. */
public class EditMode extends ViewMode {

	public final int side;
	public final int segment;

	public EditMode(Filter filter) {
		super(filter);
		side = filter == null ? 0 : filter.side;
		segment = filter == null ? 0 : filter.segment;
	}

	public boolean isActive() {
		return isSection();
	}

	public Matrix getFrame(FileNode node) {
		return frameFor(node);
	}
}
