package unnamed;

import javax.swing.Icon;

/** A project entry as the views show it: a name and an icon. */
public class EntryInfo {

	private final String name;
	private final String iconName;

	public EntryInfo(String name, String iconName) {
		this.name = name;
		this.iconName = iconName;
	}

	public String getName() {
		return name;
	}

	/** The entry's icon at a square size, or null where there is none. */
	public Icon getIcon(int size) {
		return IconLoader.load(iconName, size);
	}
}
