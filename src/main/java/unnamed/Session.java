package unnamed;

/** One working session on a project. */
public class Session implements ItemType {

	private ComponentFactory componentFactory;
	private String fileName = "export";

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

	/** The file name exports of this session start from. */
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
