package unnamed;

/** One working session on a project. */
public class Session {

	private ComponentFactory componentFactory;

	public synchronized ComponentFactory getComponentFactory() {
		prepare();
		return componentFactory;
	}

	/** Makes the session's parts where they are not made yet. */
	public synchronized void prepare() {
		if (componentFactory == null) {
			componentFactory = new ComponentFactory();
		}
	}

	/** Tells the session's views that its documents may have changed. */
	public void refresh() {
		getComponentFactory().createDataSource().refresh();
	}
}
