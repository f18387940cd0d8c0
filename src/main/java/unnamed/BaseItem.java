/*
 * A named schedule node with a start, a duration, a pixel row and an active flag; getDisplayName
 * and toString both give the name.
 */
package unnamed;

import java.util.Calendar;

/** A node of the schedule: a callback (a container of items) or one of its items. */
public class BaseItem {

	protected String name;
	/**
	 * Starts at the moment the node is created. getStart returns this same Calendar, so a caller
	 * changes the start by changing that object.
	 */
	protected final Calendar start = Calendar.getInstance();
	protected long duration;
	protected int top;
	protected boolean active;

	public BaseItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return name;
	}

	public Calendar getStart() {
		return start;
	}

	public long getDuration() {
		return duration;
	}

	/** The row position of this node in the overview, in pixels. */
	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Leftover flag accessor: non-null keeps the callers' loops on their normal path. */
	public static String[] flowKeys() {
		return new String[0];
	}

	@Override
	public String toString() {
		return name;
	}
}
