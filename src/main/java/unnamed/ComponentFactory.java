/*
 * Keeps one session's targets in creation order, one shared data source and a current target, and
 * builds option sheets for providers. getGroup and getLibraryGroup search the target list and fall
 * back to createTarget, so a category gets a target made on its first request. createTask adds
 * every task's document to the same data source. createComponent uses none of the instance state:
 * it reads keys, values and access states from the provider, writes edits back through setValue
 * and, on each observer call, re-reads all rows on the Swing event thread.
 */
package unnamed;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/** Makes the parts of a session: its targets (documents of a process type), its data source and its processing tasks; holds the current target of a view. */
public class ComponentFactory {

	/**
	 * Kept in creation order and searched front to back, so the first target whose category
	 * matches is the one returned.
	 */
	private final List<ColorCapableTarget> targets = new ArrayList<>();
	/**
	 * One instance for the factory's whole life; createDataSource returns this same object on
	 * every call.
	 */
	private final TreeDataSource dataSource = new TreeDataSource();
	private ColorCapableTarget current;

	/** The current (selected) target of a view; a deleted target stops being current. */
	public ColorCapableTarget getCurrent(boolean create) {
		return current;
	}

	public void setCurrent(ColorCapableTarget target, boolean notify) {
		current = target;
	}

	/**
	 * Registers the target before returning it, so getGroup and getLibraryGroup can find it and
	 * deactivateAll reaches it.
	 */
	public ColorCapableTarget createTarget(String name, String category, long id, PropertyMap flags) {
		ColorCapableTarget target = new ColorCapableTarget(this, name, category, id, flags);
		targets.add(target);
		return target;
	}

	void deactivateAll() {
		for (ColorCapableTarget target : targets) {
			target.setActive(false);
		}
	}

	public TreeDataSource createDataSource() {
		return dataSource;
	}

	/** A task of a process type; its document joins the session's data source. */
	public Task createTask(int id, String label, long start, PropertyMap flags) {
		Task task = new Task(new Document2(label));
		// Every task's document goes into the one shared data source, across calls.
		dataSource.add(task.getDocument());
		return task;
	}

	/** A processing task and the document it fills. */
	public static class Task {

		private final Document2 document;

		Task(Document2 document) {
			this.document = document;
		}

		public Document2 getDocument() {
			return document;
		}
	}

	/**
	 * A sheet with one row per key of the provider: a check box for a yes/no value, else a text field, set on the
	 * provider when edited. Each row follows the key's access state and the changes its observers are told of.
	 */
	@SuppressWarnings("deprecation")
	public static JComponent createComponent(OptionsProvider provider) {
		// Zero rows means as many rows as needed; the two columns put each label beside its
		// editor.
		JPanel sheet = new JPanel(new GridLayout(0, 2, 6, 2));
		sheet.setBorder(new TitledBorder(String.valueOf(Messages2.get(provider.getName()))));
		List<Runnable> refreshers = new ArrayList<>();
		provider.keys().forEach(key -> {
			ControlState state = provider.getAccessState(key, null);
			// A hidden key gets no row, no refresher and no observer.
			if (state == ControlState.HIDDEN) {
				return;
			}
			Object value = provider.getValue(key);
			JComponent editor;
			// The type of the value at build time decides the editor once; the row keeps that
			// editor afterwards.
			if (value instanceof Boolean flag) {
				JCheckBox box = new JCheckBox("", flag);
				// A click writes the new state to the provider straight away.
				box.addActionListener(e -> provider.setValue(key, box.isSelected(), true));
				editor = box;
			} else {
				JTextField field = new JTextField(String.valueOf(value), 10);
				// Pressing Enter and losing focus both commit; commit skips the write when the
				// text is unchanged, so tabbing through a field writes nothing.
				field.addActionListener(e -> commit(provider, key, field));
				field.addFocusListener(new java.awt.event.FocusAdapter() {
					@Override
					public void focusLost(java.awt.event.FocusEvent e) {
						commit(provider, key, field);
					}
				});
				editor = field;
			}
			editor.setName(key.toString());
			Runnable refresh = () -> {
				ControlState now = provider.getAccessState(key, null);
				// ENABLED enables the editor; READ_ONLY keeps a text field enabled but disables a
				// check box so it can't be toggled; DISABLED, or a key hidden since the build,
				// disables it.
				editor.setEnabled(now == ControlState.ENABLED || now == ControlState.READ_ONLY && !(editor instanceof JCheckBox));
				if (editor instanceof JTextField field) {
					// A read-only field can't be typed into, and commit also skips it because of
					// this flag.
					field.setEditable(now != ControlState.READ_ONLY);
					field.setText(String.valueOf(provider.getValue(key)));
				}
			};
			// Run once now so the row starts in the provider's current state.
			refresh.run();
			refreshers.add(refresh);
			// A change to any key reruns every row registered so far, not only its own;
			// invokeLater moves those Swing calls onto the event thread, whatever thread notifies.
			Observer observer = (source, newValue) -> SwingUtilities.invokeLater(() -> refreshers.forEach(Runnable::run));
			provider.addObserver(key, observer);
			sheet.add(new JLabel(Messages2.get(key.toString())));
			sheet.add(editor);
		});
		return sheet;
	}

	/** Sets the field's value on the provider and shows the value the provider keeps. */
	private static void commit(OptionsProvider provider, ItemType2 key, JTextField field) {
		// Example: with a kept value 5 and the text "5", or with a read-only field, it returns
		// here and nothing is written.
		if (!field.isEditable() || field.getText().equals(String.valueOf(provider.getValue(key)))) {
			return;
		}
		try {
			provider.setValue(key, field.getText(), true);
		} catch (NumberFormatException e) {
			// If setValue throws NumberFormatException, e.g. for "x" typed over 5, it is only
			// logged, and the next line puts 5 back in the field.
			Log.logger.warn(key + ": " + e.getMessage());
		}
		field.setText(String.valueOf(provider.getValue(key)));
	}

	/** The target of a process type's files (made on first use). */
	public ColorCapableTarget getGroup(ProcessType type) {
		for (ColorCapableTarget target : targets) {
			// The first target whose category key equals the type's category is returned;
			// otherwise a new one is made from the type's name, category, id and flags.
			if (type.getCategory().equals(target.getCategory().getKey())) {
				return target;
			}
		}
		return createTarget(type.getName(), type.getCategory(), type.getId(), AppConfig2.buildFlags(type));
	}

	/** The target of the library (made on first use). */
	public ColorCapableTarget getLibraryGroup() {
		for (ColorCapableTarget target : targets) {
			if ("library".equals(target.getCategory().getKey())) {
				return target;
			}
		}
		// Made with id -1 and an empty flag map.
		return createTarget("library", "library", -1, new PropertyMap());
	}
}
