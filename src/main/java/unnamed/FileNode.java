package unnamed;

/** A node of the object model. */
public class FileNode {
}
