package unnamed;

import java.nio.file.Path;

/** An item of the program: a project or a profile, with its names and where its files are. */
public class ItemType {

	private final String title;
	private final Path path;
	private String subtitle = "";
	private String category = "";
	private String id = "";

	public ItemType(String title, Path path) {
		this.title = title;
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** The item's own file or folder. */
	public Path getPath() {
		return path;
	}

	/** The folder the item's files are in. */
	public Path getDirectory() {
		return path.toFile().isDirectory() ? path : path.toAbsolutePath().getParent();
	}

	/** The folder a chooser for the item starts in. */
	public String getDefaultPath() {
		return getDirectory().toString();
	}

	/** The name of the item's own folder within its directory. */
	public String getFolderName() {
		return path.getFileName().toString();
	}

	@Override
	public String toString() {
		return title;
	}
}
