package unnamed;

/** Makes the parts of a session: its data source and its processing tasks with their documents. */
public class ComponentFactory {

	private final TreeDataSource dataSource = new TreeDataSource();

	public TreeDataSource createDataSource() {
		return dataSource;
	}

	/** A task of a process type; its document joins the session's data source. */
	public Task createTask(int id, String label, long start, PropertyMap flags) {
		Task task = new Task(new Document2(label));
		dataSource.add(task.getDocument());
		return task;
	}

	/** A processing task and the document it fills. */
	public static class Task {

		private final Document2 document;

		Task(Document2 document) {
			this.document = document;
		}

		public Document2 getDocument() {
			return document;
		}
	}
}
