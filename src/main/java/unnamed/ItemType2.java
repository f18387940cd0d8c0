package unnamed;

/** A key of a node's attributes; the key enums (per node kind) implement it. */
public interface ItemType2 {

	/** This key as a constant of the given key enum, or null when it is of another. */
	default <T> T unwrap(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}
}
