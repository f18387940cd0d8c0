/*
 * Carries one PropertyMap of progress values from a task to its listeners.
 */
package unnamed;

/** One progress report of a background task: its progress map. */
public class TaskEvent {

	private final PropertyMap data;

	public TaskEvent(PropertyMap data) {
		this.data = data;
	}

	public PropertyMap getData() {
		return data;
	}
}
