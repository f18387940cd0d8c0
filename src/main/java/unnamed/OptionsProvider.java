package unnamed;

import java.util.stream.Stream;

/** An option source under the settings' names; it is an {@link ExpressionNode} with one row for each key. */
public interface OptionsProvider extends ExpressionNode {

	String getName();

	Stream<ItemType2> keys();

	ControlState getAccessState(ItemType2 key, Object value);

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
		return getAccessState(key, value);
	}

	@Override
	default Element2[] getOptions() {
		return keys().map(key -> new BaseItem2(key.getLabel(), key, this)).toArray(Element2[]::new);
	}
}
