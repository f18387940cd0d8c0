package unnamed;

/** A kind of item that has its own export folder. */
public interface ItemType {
}
