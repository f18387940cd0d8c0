package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Collects the label and text entries of a run (an import, a calculation) for a report. */
public class EventDispatcher {

	private final List<String[]> entries = new ArrayList<>();

	public synchronized void add(String label, String text) {
		entries.add(new String[] { label, text });
	}

	public synchronized void clear() {
		entries.clear();
	}

	public synchronized List<String[]> getEntries() {
		return new ArrayList<>(entries);
	}
}
