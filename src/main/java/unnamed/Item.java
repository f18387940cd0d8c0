package unnamed;

/** An item of the scene: a shape that the editor attaches under a group. */
public class Item extends Shape {

	public Item(String name) {
		super(name);
	}
}
