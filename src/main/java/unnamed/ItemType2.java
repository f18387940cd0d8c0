package unnamed;

/** A key of an option source: an option, property or style of a node. */
public interface ItemType2 {

	String name();

	/** The key's label. */
	default Messages getLabel() {
		return new Messages(name());
	}
}
