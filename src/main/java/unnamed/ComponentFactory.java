package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Makes the parts of a session: its targets (documents of a process type), its data source and its processing tasks; holds the current target of a view. */
public class ComponentFactory {

	private final List<ColorCapableTarget> targets = new ArrayList<>();
	private final TreeDataSource dataSource = new TreeDataSource();
	private ColorCapableTarget current;

	/** The current (selected) target of a view; a deleted target stops being current. */
	public ColorCapableTarget getCurrent(boolean create) {
		return current;
	}

	public void setCurrent(ColorCapableTarget target, boolean notify) {
		current = target;
	}

	public ColorCapableTarget createTarget(String name, String category, long id, PropertyMap flags) {
		ColorCapableTarget target = new ColorCapableTarget(this, name, category, id, flags);
		targets.add(target);
		return target;
	}

	public List<ColorCapableTarget> getTargets() {
		return targets;
	}

	/** The target activated last, or null. */
	public ColorCapableTarget getActiveTarget() {
		for (ColorCapableTarget target : targets) {
			if (target.isActive()) {
				return target;
			}
		}
		return null;
	}

	void deactivateAll() {
		for (ColorCapableTarget target : targets) {
			target.setActive(false);
		}
	}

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
