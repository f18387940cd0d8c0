/*
 * One callback that receives a TaskEvent for each progress report.
 */
package unnamed;

/** Is told about the progress of a background task. */
public interface TaskListener {

	void onProgress(TaskEvent event);
}
