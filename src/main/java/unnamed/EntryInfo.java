package unnamed;

import java.nio.file.Path;

import javax.swing.Icon;

/**
 * A project entry as the views show it: a name and an icon (named, or given); an entry of the content table also
 * has its path relative to the loaded folder.
 */
public class EntryInfo {

	private final String name;
	private final String iconName;
	private final Path relativePath;
	private final Icon icon;

	public EntryInfo(String name, Path relativePath, Icon icon) {
		this.name = name;
		this.iconName = null;
		this.relativePath = relativePath;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public Path getRelativePath() {
		return relativePath;
	}

	public Icon getIcon() {
		return icon;
	}

	/** The entry's icon at a square size (a given icon as it is), or null where there is none. */
	public Icon getIcon(int size) {
		return icon != null ? icon : IconLoader.load(iconName, size);
	}
}
