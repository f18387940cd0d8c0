/*
 * A labelled entry that is visible by default. getCallbacks hands out the live list, so members
 * are added and removed through it. toString gives the label for display.
 */
package unnamed;

import java.util.ArrayList;

/** An entry of a group: the callbacks that are its members. */
public class GroupEntry {

	private final String label;
	private boolean visible = true;
	private final ArrayList<Callback> callbacks = new ArrayList<>();

	public GroupEntry(String label) {
		this.label = label;
	}

	public boolean isVisible() {
		return visible;
	}

	public ArrayList<Callback> getCallbacks() {
		return callbacks;
	}

	@Override
	public String toString() {
		return label;
	}
}
