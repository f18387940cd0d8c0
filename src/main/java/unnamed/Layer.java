package unnamed;

/** A layer of a node's style. */
public interface Layer {
}
