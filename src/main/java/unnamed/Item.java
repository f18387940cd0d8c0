package unnamed;

/** An item of the scene: a shape that the editor attaches under a group. */
public class Item extends Shape {

	private final int index;

	public Item(String name, int index) {
		super(name);
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
