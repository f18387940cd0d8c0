package unnamed;

/** A counter that a method fills in for its caller. */
public class Counter {

	private int value;

	public void setValue(int value) {
		this.value = value;
	}

	public void increment() {
		value++;
	}

	public int getValue() {
		return value;
	}
}
