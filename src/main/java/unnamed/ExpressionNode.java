package unnamed;

import java.util.Observer;
import java.util.stream.Stream;

/**
 * An option source: a node whose values an option sheet shows and edits, key by key. It answers each key's value,
 * takes changed values, tells how a key's control is shown and tells its observers of changes; its element tree says
 * which rows to show.
 */
public interface ExpressionNode {

	/** The key of a row that edits nothing. */
	ItemType2 NONE = NoKey.NONE;

	/** The key of no value. */
	enum NoKey implements ItemType2 {
		NONE
	}

	default String getTitle() {
		return "";
	}

	default String getDescription() {
		return getTitle();
	}

	default Element2[] getOptions() {
		return new Element2[0];
	}

	default Stream<ItemType2> getKeys() {
		return Stream.empty();
	}

	/** The value of a key; null where the node has none. */
	default Object getValue(ItemType2 key) {
		return null;
	}

	/** Takes a changed value; false where the node does not take it. */
	default boolean setValue(ItemType2 key, Object value, boolean finalized) {
		return false;
	}

	/** How the key's control is shown for the value; null for no opinion. */
	default ControlState getStatus(ItemType2 key, Object value) {
		return null;
	}

	default Object getProperty(PropertyKey key) {
		return getValue(key);
	}

	default void addObserver(ItemType2 key, Observer observer) {
	}

	default void removeObserver(ItemType2 key, Observer observer) {
	}
}
