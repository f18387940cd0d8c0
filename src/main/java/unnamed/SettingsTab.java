/*
 * Lists the settings dialog's tabs in order; each tab's title key and icon name come from its
 * lower-cased constant name.
 */
package unnamed;

import javax.swing.ImageIcon;

/** The tabs of the settings dialog, in their order. */
public enum SettingsTab {
	GENERAL, SHARING, BINDINGS, INTERFACE, SYSTEM;

	public String getTitle() {
		// For example, SHARING looks up settings.tab.sharing.
		return Messages2.get("settings.tab." + name().toLowerCase());
	}

	public String getIconName() {
		return name().toLowerCase();
	}

	/** The tab's icon; null where it is missing. */
	public ImageIcon getIcon() {
		return IconLoader.load("settings", getIconName(), 24);
	}

	/** The tab at the index, or null. */
	public static SettingsTab forIndex(int index) {
		// Any index outside 0 to 4 gives null rather than throwing.
		return index >= 0 && index < values().length ? values()[index] : null;
	}
}
