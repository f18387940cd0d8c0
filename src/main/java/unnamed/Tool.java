package unnamed;

/** A tool of the editor. */
public class Tool {
}
