package unnamed;

/** The kind of an item. */
public interface ItemType {
}
