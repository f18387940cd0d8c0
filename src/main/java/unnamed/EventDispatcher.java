/*
 * Gathers (label, text) pairs under one lock for a later report; readers get a copied list, and a
 * caller can clear the pairs between runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Collects the label and text entries of a run (an import, a calculation) for a report. */
public class EventDispatcher {

	/** The levels of a report's messages: its errors and its details. */
	public static final String ERRORS = MessageSink.ERROR, DETAIL = "detail";

	private final List<String[]> entries = new ArrayList<>();

	public synchronized void add(String label, String text) {
		entries.add(new String[] { label, text });
	}

	public void report(String label, String text) {
		add(label, text);
	}

	public synchronized void clear() {
		entries.clear();
	}

	public synchronized List<String[]> getEntries() {
		// A new list, so later adds don't change what the caller holds; the pair arrays inside are
		// the same ones that were stored.
		return new ArrayList<>(entries);
	}
}
