/*
 * Adds each submitted item to its document's target and counts the submissions under the instance
 * lock.
 */
package unnamed;

import java.io.File;

/** Hands the items a load reads to their documents: each goes to its document's target. */
public class Submitter {

	private int submitted;

	public synchronized void submit(Item item, Document2 document, ObjectFlags flags, boolean submit, int format, File textureFolder) {
		document.getTarget().addItem(item);
		submitted++;
	}

	public synchronized int getSubmitted() {
		return submitted;
	}
}
