package unnamed;

/** The name under which a listener is registered. */
public class Label {

	private final String name;

	public Label(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
