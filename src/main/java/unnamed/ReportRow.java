/*
 * Holds a row's name and two mutable lists; the getters return the lists themselves, so callers
 * fill a row by adding to them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** One row of the report window: a name, two persons and one or two items. */
public class ReportRow {

	private final String name;
	private final List<HeroRef> heroes = new ArrayList<>();
	private final List<ItemSlot> items = new ArrayList<>();

	public ReportRow(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<HeroRef> getHeroes() {
		return heroes;
	}

	public List<ItemSlot> getItems() {
		return items;
	}
}
