package unnamed;

/** A node of the model that has geometry. */
public interface GeometryNode {
}
