/*
 * A named project or profile folder. The ItemType title and path return the name and the location,
 * and toString returns the name.
 */
package unnamed;

import java.nio.file.Path;

/** A project or profile as the host keeps it: its name and folder. */
public class ProjectItem extends ItemType {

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

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public Path getPath() {
		return location;
	}

	@Override
	public String toString() {
		return name;
	}
}
