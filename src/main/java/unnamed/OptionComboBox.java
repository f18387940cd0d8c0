package unnamed;

import javax.swing.JComboBox;

/** A combo box of the options of one kind, listed in the text of its key as comma-separated names. */
public class OptionComboBox extends JComboBox<String> {

	private static final long serialVersionUID = 1L;

	/** Lists the options that the text of the key names. */
	public void loadOptions(String key) {
		removeAllItems();
		String text = key == null ? null : Messages2.get(key);
		if (text != null) {
			for (String option : text.split(",")) {
				addItem(option.trim());
			}
		}
	}

	public Object getSelectedOption() {
		return getSelectedItem();
	}
}
