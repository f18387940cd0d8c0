/*
 * unwrap returns another WrapperNode, so unwrapping always yields a node of this same interface.
 */
package unnamed;

/** A node that stands for another node. */
public interface WrapperNode extends ExpressionNode {

	WrapperNode unwrap();
}
