package unnamed;

import java.nio.file.Path;

/** One working session on a project. */
public class Session implements ItemType {

	private final ComponentFactory componentFactory = new ComponentFactory();
	private String fileName = "export";
	private boolean activated;
	private boolean optionActive;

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

	/** Whether the licence gates have activated the session; nothing in this copy does. */
	public boolean isActivated() {
		return activated;
	}

	public boolean isOptionActive() {
		return optionActive;
	}

	public void toggleOption() {
		optionActive = !optionActive;
	}
}
