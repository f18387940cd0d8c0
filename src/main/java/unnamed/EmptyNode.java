/*
 * An ExpressionNode that only remembers its owner and adds no behaviour of its own.
 */
package unnamed;

/** A node with no values: the source of placeholder rows. */
public class EmptyNode implements ExpressionNode {

	private final Object owner;

	public EmptyNode(Object owner) {
		this.owner = owner;
	}

}
