package unnamed;

/** A node that has a place of its own. */
public interface LocalizedTarget extends ExpressionNode {
}
