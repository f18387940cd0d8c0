package unnamed;

import java.nio.file.Path;

/** One working session on a project. */
public class Session implements ItemType {

	private final ComponentFactory componentFactory = new ComponentFactory();
	private String fileName = "export";

	public ComponentFactory getComponentFactory() {
		return componentFactory;
	}

	/** The file name exports of this session start from. */
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** The folder the session works in. */
	public Path getWorkspace() {
		return AppPaths.get().getDataDirectory();
	}
}
