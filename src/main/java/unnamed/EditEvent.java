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

	public int getInt(String key, int fallback) {
		Object value = get(key);
		return value instanceof Integer ? (Integer) value : fallback;
	}

	public PointerState getPointer() {
		return pointer;
	}
}
