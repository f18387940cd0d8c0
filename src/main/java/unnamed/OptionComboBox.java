/*
 * Fills a string combo box from a localized comma-separated list and always keeps an empty default
 * as the first entry.
 */
package unnamed;

import javax.swing.JComboBox;

/**
 * A combo box of the options of one kind: first the default one (an empty name), then those the text of the kind's key
 * lists as comma-separated names.
 */
public class OptionComboBox extends JComboBox<String> {

	private static final long serialVersionUID = 1L;

	/** A box with the default option. */
	public OptionComboBox() {
		addItem("");
	}

	/** Lists the default option and those that the text of the key names. */
	public void loadOptions(String key) {
		removeAllItems();
		addItem("");
		String text = key == null ? null : Messages2.get(key);
		if (text != null) {
			// For example, the text "a, b" lists "", "a" and "b"; a key with no bundle text comes
			// back unchanged and becomes an option itself.
			for (String option : text.split(",")) {
				addItem(option.trim());
			}
		}
	}

	public Object getSelectedOption() {
		return getSelectedItem();
	}
}
