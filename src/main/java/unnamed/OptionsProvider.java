/*
 * Adapts a named option set to ExpressionNode: the default methods forward the title, the keys and
 * the status to getName, keys and getAccessState.
 */
package unnamed;

import java.util.Observer;
import java.util.stream.Stream;

/**
 * A set of named options that {@link ComponentFactory} shows as a sheet of editable rows; it is an option source
 * ({@link ExpressionNode}) with one row for each key.
 */
public interface OptionsProvider extends ExpressionNode {

	String getName();

	/** Whether the option's row is enabled, disabled or read-only; null where the provider has no such key. */
	ControlState getAccessState(ItemType2 item, Object subKey);

	Stream<ItemType2> keys();

	@Override
	Object getValue(ItemType2 item);

	/** Sets the option's value; false where the provider has no such key. */
	@Override
	boolean setValue(ItemType2 item, Object value, boolean updateGUI);

	@Override
	void addObserver(ItemType2 item, Observer observer);

	@Override
	void removeObserver(ItemType2 item, Observer observer);

	void fireChange(ItemType2 item, Object value);

	@Override
	default String getTitle() {
		return getName();
	}

	@Override
	default Stream<ItemType2> getKeys() {
		return keys();
	}

	@Override
	default ControlState getStatus(ItemType2 key, Object value) {
		// The value passed as the status is handed on as the subKey of the access state.
		return getAccessState(key, value);
	}

	@Override
	default Element2[] getOptions() {
		// Each call streams the keys anew and builds one BaseItem2 per key, in key order, from its
		// label, the key and this provider.
		return keys().map(key -> new BaseItem2(key.getLabel(), key, this)).toArray(Element2[]::new);
	}
}
