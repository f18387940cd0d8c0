package unnamed;

import java.nio.file.Path;

/** One working session on a project. */
public class Session {

	/** The folder the session works in. */
	public Path getWorkspace() {
		return AppPaths.get().getDataDirectory();
	}
}
