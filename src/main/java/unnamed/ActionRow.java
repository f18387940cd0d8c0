/*
 * Key-binding editor panel with one label and one field per entry, in entry order. Fields are
 * indexed in step with entries, so load and store pair them by position. Every edit re-checks all
 * fields, highlights the bad ones and then calls the change listener; store writes keys back only
 * when no field is in error.
 */
package unnamed;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

import actionhandler.ActionEntry;

/**
 * The key bindings of a group of actions: a field for each action's key, as {@link KeyStroke} text such as
 * {@code ctrl N}. A field whose text is no key, or whose key another field of the row already has, is an error.
 */
public class ActionRow extends JPanel {

	private static final long serialVersionUID = 1L;

	private final List<ActionEntry> entries;
	private final List<JTextField> fields = new ArrayList<>();

	public ActionRow(List<ActionEntry> entries, String description, Runnable changeListener) {
		// Zero rows means as many rows as needed, in two columns: label, then field.
		super(new GridLayout(0, 2, 6, 2));
		this.entries = entries;
		setBorder(new TitledBorder(Messages2.get(description)));
		for (ActionEntry entry : entries) {
			JTextField field = new JTextField(12);
			add(new JLabel(Messages2.get(entry.getName())));
			add(field);
			fields.add(field);
			ChangeBinder.bind(field, e -> {
				markErrors();
				if (changeListener != null) {
					changeListener.run();
				}
			});
		}
	}

	public List<JTextField> getFields() {
		return fields;
	}

	/** Shows the entries' keys. */
	public boolean load() {
		for (int i = 0; i < entries.size(); i++) {
			KeyStroke key = entries.get(i).getKey();
			// KeyStroke text reads like "ctrl pressed N"; dropping "pressed " leaves "ctrl N",
			// which keyOf parses back to the same pressed key.
			fields.get(i).setText(key == null ? "" : key.toString().replace("pressed ", ""));
		}
		markErrors();
		return true;
	}

	/** Gives the entries the keys of the fields; false, with nothing stored, where a field is in error. */
	public boolean store() {
		if (getErrorCount() > 0) {
			return false;
		}
		for (int i = 0; i < entries.size(); i++) {
			entries.get(i).setKey(keyOf(fields.get(i)));
		}
		return true;
	}

	/** The fields whose text is no key or repeats a key of an earlier field; an empty field unbinds its action. */
	public int getErrorCount() {
		int errors = 0;
		// A fresh set for each count, so earlier fields claim a key first: three fields that all
		// hold "ctrl N" give two errors.
		Set<KeyStroke> used = new HashSet<>();
		for (JTextField field : fields) {
			if (isError(field, used)) {
				errors++;
			}
		}
		return errors;
	}

	private void markErrors() {
		Set<KeyStroke> used = new HashSet<>();
		for (JTextField field : fields) {
			ChangeBinder.setHighlight(field, isError(field, used) ? 3 : 0);
		}
	}

	/** Whether the field's text is no key, or a key that one of the used keys already is (else it joins them). */
	private static boolean isError(JTextField field, Set<KeyStroke> used) {
		KeyStroke key = keyOf(field);
		// Blank text gives no key and no error; text that KeyStroke cannot parse gives null and
		// counts as an error.
		return key == null ? !field.getText().isBlank() : !used.add(key);
	}

	private static KeyStroke keyOf(JTextField field) {
		String text = field.getText().trim();
		return text.isEmpty() ? null : KeyStroke.getKeyStroke(text);
	}
}
