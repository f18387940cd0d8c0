package unnamed;

/** A change of a node. */
public class ChangeEvent2 {

	private final Object source;
	private boolean consumed;

	public ChangeEvent2(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}

	public boolean isConsumed() {
		return consumed;
	}

	public void consume() {
		consumed = true;
	}
}
