package unnamed;

import geometry.Matrix4;

/**
 * A booking of an item: id, description, flag, start and end, and the transform it places the item at.
 * ReservationFrame names its members getId, getDescription, getFlag, getStart and getEnd.
 */
public class TimeRecord {

	private final String name;
	private final String note;
	private final Matrix4 source;
	private final long time;
	private final boolean status;
	private final long startMillis;
	private final long endMillis;

	public TimeRecord(String name, String note, Matrix4 source, long time, boolean status, long startMillis, long endMillis) {
		this.name = name;
		this.note = note;
		this.source = source;
		this.time = time;
		this.status = status;
		this.startMillis = startMillis;
		this.endMillis = endMillis;
	}

	public TimeRecord(String id, String description, long time, boolean flag, long start, long end) {
		this(id, description, Arrays2.createMatrix(), time, flag, start, end);
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public Matrix4 getSource() {
		return source;
	}

	public boolean getStatus() {
		return status;
	}

	public long getStartMillis() {
		return startMillis;
	}

	public long getEndMillis() {
		return endMillis;
	}

	public String getId() {
		return name;
	}

	public String getDescription() {
		return note;
	}

	public boolean getFlag() {
		return status;
	}

	public long getStart() {
		return startMillis;
	}

	public long getEnd() {
		return endMillis;
	}
}
