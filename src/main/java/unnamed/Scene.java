/*
 * A mutable container for a track's SampleRecords in insertion order, with a title that can
 * change, a fixed index, and a finished flag that finish sets.
 */
package unnamed;

import java.util.ArrayList;

/** A pose track: a named, indexed list of samples of a project. */
public class Scene {

	private final Checks3 project;
	private final int index;
	private final ArrayList<SampleRecord> records = new ArrayList<>();
	private String title;
	private boolean finished;

	public Scene(Checks3 project, int index, String title) {
		this.project = project;
		this.index = index;
		this.title = title;
	}

	public int getIndex() {
		return index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the live list, so changes made by callers alter the track itself.
	 */
	public ArrayList<SampleRecord> getRecords() {
		return records;
	}

	public void addRecord(SampleRecord record) {
		records.add(record);
	}

	/** Closes the track for recording. */
	public void finish() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}
}
