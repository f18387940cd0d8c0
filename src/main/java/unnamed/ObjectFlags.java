package unnamed;

/** The flags that loaded objects get (hidden, locked ...). */
public class ObjectFlags {
}
