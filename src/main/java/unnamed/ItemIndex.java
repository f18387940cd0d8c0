/*
 * Numbers scanned items per category in the order they are added; categories are kept in an
 * EnumMap.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The items of a scan by category, in scan order; each item is numbered within its category from 1. */
public class ItemIndex {

	private final Map<Category, List<Item4>> items = new EnumMap<>(Category.class);

	public Item4 add(Category category, String group, boolean hidden) {
		List<Item4> list = items.computeIfAbsent(category, c -> new ArrayList<>());
		// The number is the list size plus one, so the first item of a category gets 1 and the
		// third gets 3.
		Item4 item = new Item4(list.size() + 1, group, hidden);
		list.add(item);
		return item;
	}

	/** The items of a category (empty where there is none). */
	public List<Item4> getItems(Category category) {
		// Returns the live internal list when the category has items, and an immutable empty list
		// otherwise.
		return items.getOrDefault(category, List.of());
	}
}
