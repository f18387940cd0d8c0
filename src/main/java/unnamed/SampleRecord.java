/*
 * Immutable value object for one sample: the constructor packs the three position deltas into a
 * Vectorf and keeps the other arguments as given.
 */
package unnamed;

import geometry.Vectorf;

/** One sample of a pose track: the position change, the angle change about an axis, the interval and a note. */
public class SampleRecord {

	private final int index;
	private final Scene track;
	private final Vectorf position;
	/**
	 * Stored as a double though the constructor takes a float, so the value is widened, never
	 * rounded.
	 */
	private final double angle;
	private final String name;
	private final long time;
	private final String note;

	public SampleRecord(int index, Scene track, float dx, float dy, float dz, float angle, String axis, long time, String note) {
		this.index = index;
		this.track = track;
		// A new Vectorf is built for each record, so two records never share a position object
		// made here.
		this.position = new Vectorf(dx, dy, dz);
		this.angle = angle;
		this.name = axis;
		this.time = time;
		this.note = note;
	}

	public int getIndex() {
		return index;
	}

	public Vectorf getPosition() {
		return position;
	}

	/** The angle change, in radians. */
	public double getAngle() {
		return angle;
	}

	/** The axis name of the angle. */
	public String getName() {
		return name;
	}

	/** The interval, in milliseconds. */
	public long getTime() {
		return time;
	}

	public String getNote() {
		return note;
	}
}
