/*
 * A mutable int box, so a method can hand a value back through its argument; it starts at whatever
 * value the constructor is given.
 */
package unnamed;

/** A counter that a method fills in for its caller, e.g. the next layout row. */
public class Counter {

	private int value;

	public Counter(int value) {
		this.value = value;
	}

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
