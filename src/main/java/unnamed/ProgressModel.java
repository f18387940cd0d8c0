/*
 * Title, message and progress are volatile, so a value set by the working thread is seen by the
 * thread that draws it; each setter replaces one field alone.
 */
package unnamed;

/** The progress of a running job as a view shows it: a title, a message and the fraction done. */
public class ProgressModel {

	private volatile String title;
	private volatile String message;
	private volatile float progress;

	public ProgressModel(String title, String message, float progress) {
		this.title = title;
		this.message = message;
		this.progress = progress;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}
}
