package unnamed;

/** A mode of the transform tool, for which a node offers handles. */
public class TransformMode {
}
