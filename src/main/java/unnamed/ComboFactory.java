/*
 * Builds a combo box whose entries are those of App.getFormats(true), in the same order.
 */
package unnamed;

import javax.swing.JComboBox;

/** Makes the program's combo boxes. */
public final class ComboFactory {

	private ComboFactory() {
	}

	/** A combo box of the coordinate formats. */
	public static JComboBox<Formats.Unit> createUnitCombo() {
		return new JComboBox<>(App.getFormats(true));
	}
}
