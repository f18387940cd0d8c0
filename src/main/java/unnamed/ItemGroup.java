/*
 * A labelled group holding a live list of GroupEntry objects; toString returns the label, so a
 * Swing list or combo box shows the group by that text.
 */
package unnamed;

import java.util.ArrayList;

/** A group of entries that callbacks can belong to. */
public class ItemGroup {

	private final String label;
	private boolean visible = true;
	private final ArrayList<GroupEntry> entries = new ArrayList<>();

	public ItemGroup(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public boolean isVisible() {
		return visible;
	}

	public ArrayList<GroupEntry> getEntries() {
		return entries;
	}

	@Override
	public String toString() {
		return label;
	}
}
