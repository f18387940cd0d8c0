/*
 * An immutable triple of name, relative path and icon for display; the relative path belongs to
 * entries of the content table.
 */
package unnamed;

import java.nio.file.Path;

import javax.swing.Icon;

/**
 * A project entry as the views show it: a name and a given icon; an entry of the content table also
 * has its path relative to the loaded folder.
 */
public class EntryInfo {

	private final String name;
	private final Path relativePath;
	private final Icon icon;

	public EntryInfo(String name, Path relativePath, Icon icon) {
		this.name = name;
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

	/** The entry's icon; the size is the renderer's row (a given icon is shown as it is). */
	public Icon getIcon(int size) {
		return icon;
	}
}
