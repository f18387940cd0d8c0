/*
 * Combo box whose items are the language codes in LANGUAGES; a renderer shows each code as the
 * language's own name, and select maps an incoming code to one of the items.
 */
package unnamed;

import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;

/** A combo box of the languages the program speaks, shown by their own names; it holds language codes. */
public class LanguageBox extends JComboBox<String> {

	private static final long serialVersionUID = 1L;

	/** The codes of the program's languages. */
	public static final String[] LANGUAGES = { "en", "fr", "de", "es", "it" };

	public LanguageBox() {
		super(LANGUAGES);
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> list, Object value, int index,
					boolean selected, boolean focus) {
				// Each code is named in its own language, so "de" shows as "Deutsch"; a null
				// value, as when nothing is selected, is passed on as null.
				Object shown = value == null ? null : new Locale(value.toString()).getDisplayLanguage(new Locale(value.toString()));
				return super.getListCellRendererComponent(list, shown, index, selected, focus);
			}
		});
	}

	/** Selects a language by its code (of a locale too); the first language where the program has not this one. */
	public void select(String code) {
		// Locale lower-cases the code, so "FR" selects "fr"; the code must not be null, since the
		// Locale constructor rejects null.
		String language = new Locale(code).getLanguage();
		for (String candidate : LANGUAGES) {
			if (candidate.equals(language)) {
				setSelectedItem(candidate);
				return;
			}
		}
		// Any code not in the list selects the first entry, "en".
		setSelectedIndex(0);
	}

	public String getSelected() {
		return (String) getSelectedItem();
	}

	/**
	 * setLanguage, getLanguage and getSelectedLanguage are aliases of select and getSelected.
	 */
	public void setLanguage(String code) {
		select(code);
	}

	public String getLanguage() {
		return getSelected();
	}

	public String getSelectedLanguage() {
		return getSelected();
	}
}
