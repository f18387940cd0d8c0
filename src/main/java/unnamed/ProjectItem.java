package unnamed;

import java.nio.file.Path;

/** A project as the host lists it: its name and folder. */
public class ProjectItem {

	private final String name;
	private final Path location;

	public ProjectItem(String name, Path location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public Path getLocation() {
		return location;
	}
}
