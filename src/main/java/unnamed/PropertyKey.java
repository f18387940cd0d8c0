package unnamed;

/** The property keys of a node. */
public enum PropertyKey implements ItemType2 {
	NAME, CREATOR, DATE_CREATED, EXPORT
}
