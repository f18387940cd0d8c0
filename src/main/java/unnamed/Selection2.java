/*
 * Holds shapes copied into its own list at construction, plus one static current selection shared
 * across the program; getItems returns that list itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The editor's selection: the selected shapes; null while nothing is selected. */
public class Selection2 {

	private static Selection2 current;
	private final List<Shape> items = new ArrayList<>();

	public Selection2(List<Shape> items) {
		this.items.addAll(items);
	}

	public static Selection2 getCurrent() {
		return current;
	}

	public static void setCurrent(Selection2 selection) {
		current = selection;
	}

	public List<Shape> getItems() {
		return items;
	}
}
