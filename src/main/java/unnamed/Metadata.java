package unnamed;

/** A node of the project's data that a view shows. */
public class Metadata {
}
