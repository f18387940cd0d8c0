package unnamed;

/** A mutable int, e.g. the next layout row. */
public class Counter {

	private int value;

	public Counter(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
