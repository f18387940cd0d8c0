package unnamed;

/** The stored values of an edit (a snapshot) by name, with the pointer that made it. */
public class EditEvent extends PropertyMap {

	private static final long serialVersionUID = 1L;

	private PointerState pointer;

	public EditEvent() {
	}

	public EditEvent(PointerState pointer) {
		this.pointer = pointer;
	}

	/** A snapshot of the given node. */
	public EditEvent(PointerState pointer, FileNode target) {
		this.pointer = pointer;
		this.target = target;
	}

	public int getInt(String key, int fallback) {
		Object value = get(key);
		return value instanceof Integer ? (Integer) value : fallback;
	}

	public PointerState getPointer() {
		return pointer;
	}

	private FileNode target;
	private FileNode current;

	/** The node the snapshot was taken of. */
	public FileNode getTarget() {
		return target;
	}

	/** Starts applying the snapshot: its target becomes the node being changed. */
	public void update() {
		current = target;
	}

	/** The node being changed, null before {@link #update()}. */
	public FileNode current() {
		return current;
	}
}
