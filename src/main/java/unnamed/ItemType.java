package unnamed;

/** A kind of item whose files carry a suffix of their own, and that has its own export folder. */
public interface ItemType {

	/** The suffix of the item's files, with its leading separator or without. */
	String getSuffix(boolean withSeparator);
}
