package unnamed;

import java.util.Map;
import java.util.UUID;

/** One working session on a project: the project the user chose, its name and language, and the run's options. */
public class Session {

	private final UUID id;
	private final PackageInfo project;
	private final String projectName;
	private final String language;
	private final Map<String, String> options;
	private boolean loaded;

	public Session(UUID id, PackageInfo project, String projectName, String language, Map<String, String> options) {
		this.id = id;
		this.project = project;
		this.projectName = projectName;
		this.language = language;
		this.options = options;
	}

	/** Loads the session's project, telling a listener (may be null) how far it is. */
	public void load(ProgressListener listener) {
		if (listener != null) {
			listener.setStatus(projectName);
			listener.setProgress(0);
		}
		if (project != null && !project.exists()) {
			project.prepare();
		}
		loaded = true;
		if (listener != null) {
			listener.setProgress(1);
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public UUID getId() {
		return id;
	}

	public PackageInfo getProject() {
		return project;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getLanguage() {
		return language;
	}

	public Map<String, String> getOptions() {
		return options;
	}
}
