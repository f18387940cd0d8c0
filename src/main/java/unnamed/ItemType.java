package unnamed;

import java.nio.file.Path;

/**
 * A kind of item with its own export folder; an item of the program, a project or a profile, also names itself and
 * where its files are.
 */
public interface ItemType {

	default String getTitle() {
		return "";
	}

	/** The item's own file or folder; null for a kind that has none. */
	default Path getPath() {
		return null;
	}

	default String getSubtitle() {
		return "";
	}

	default String getCategory() {
		return "";
	}

	default String getId() {
		return "";
	}

	/** The folder the item's files are in. */
	default Path getDirectory() {
		return getPath().toFile().isDirectory() ? getPath() : getPath().toAbsolutePath().getParent();
	}

	/** The folder a chooser for the item starts in. */
	default String getDefaultPath() {
		return getDirectory().toString();
	}

	/** The name of the item's own folder within its directory. */
	default String getFolderName() {
		return getPath().getFileName().toString();
	}
}
