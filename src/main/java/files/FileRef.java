/*
 * Pairs a location with a path. Only the memory location is tested, and toString joins the two as
 * location:path, which FileSystems uses as the message of a missing file.
 */
package files;

import java.nio.file.Path;

/** A reference to a file at a location: a path inside the application package, or a name for text in memory. */
public final class FileRef {

	private final Location location;
	private final Path path;

	private FileRef(Location location, Path path) {
		this.location = location;
		this.path = path;
	}

	public static FileRef of(Location location, Path path) {
		return new FileRef(location, path);
	}

	public Path getPath() {
		return path;
	}

	public boolean isInMemory() {
		return location == Location.MEMORY;
	}

	@Override
	public String toString() {
		return location + ":" + path;
	}
}
