package unnamed;

/** A node of a path: one of its steps. */
public interface TreeNode {
}
