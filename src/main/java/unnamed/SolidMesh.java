package unnamed;

/** A closed triangle mesh of a node, for export. */
public class SolidMesh {
}
