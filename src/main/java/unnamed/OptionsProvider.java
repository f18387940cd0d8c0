package unnamed;

import java.util.Observer;
import java.util.stream.Stream;

/** A set of named options that {@link ComponentFactory} shows as a sheet of editable rows. */
public interface OptionsProvider {

	String getName();

	/** Whether the option's row is enabled, disabled or read-only; null where the provider has no such key. */
	ControlState getAccessState(ItemType2 item, Object subKey);

	Stream<ItemType2> keys();

	Object getValue(ItemType2 item);

	/** Sets the option's value; false where the provider has no such key. */
	boolean setValue(ItemType2 item, Object value, boolean updateGUI);

	void addObserver(ItemType2 item, Observer observer);

	void removeObserver(ItemType2 item, Observer observer);

	void fireChange(ItemType2 item, Object value);
}
