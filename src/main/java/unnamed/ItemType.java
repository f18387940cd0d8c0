package unnamed;

/** The kind of the items a layer or an export entry holds. */
public class ItemType {
}
