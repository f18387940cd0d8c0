/*
 * Told a job's status text and its fraction done, and when to hide its window.
 */
package unnamed;

/** Is told how far a long job is. */
public interface ProgressListener {

	void setStatus(String text);

	/** The part done, from 0 to 1. */
	void setProgress(double part);

	void hideWindow();
}
