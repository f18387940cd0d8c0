/*
 * Immutable record of one scanned file, created by ItemIndex.add, which gives it its 1-based index
 * within its category; no field has a setter.
 */
package unnamed;

/** One scanned file in a summary: its number in its category, its group (the folder it lies in), hidden or not. */
public class Item4 {

	private final int index;
	private final String group;
	private final boolean hidden;

	public Item4(int index, String group, boolean hidden) {
		this.index = index;
		this.group = group;
		this.hidden = hidden;
	}

	public int getIndex() {
		return index;
	}

	public String getGroup() {
		return group;
	}

	public boolean isHidden() {
		return hidden;
	}
}
