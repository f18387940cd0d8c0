package unnamed;

/** Holds the current (selected) target of a view; a deleted target stops being current. */
public class ComponentFactory {

	private ColorCapableTarget current;

	public ColorCapableTarget getCurrent(boolean create) {
		return current;
	}

	public void setCurrent(ColorCapableTarget target, boolean notify) {
		current = target;
	}
}
