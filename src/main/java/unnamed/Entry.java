/*
 * A named entry whose start and end times are Calendars created at construction, both set to the
 * current time.
 */
package unnamed;

import java.util.Calendar;

/** A named entry of a callback, with its start and end time. */
public class Entry {

	private String name;
	/**
	 * The Calendars are returned directly and there are no setters, so callers set the times by
	 * changing these objects.
	 */
	private final Calendar startTime = Calendar.getInstance();
	private final Calendar endTime = Calendar.getInstance();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}
}
