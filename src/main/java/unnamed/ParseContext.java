package unnamed;

/** The context of loading a node's text lines. */
public class ParseContext {
}
