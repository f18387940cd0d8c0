package unnamed;

import java.awt.Component;
import java.util.function.Consumer;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** Binds components to the code that reacts to their changes. */
public final class ChangeBinder {

	private ChangeBinder() {
	}

	/**
	 * Wires the panel's popup to the panel's text field: its first three items clear, copy and cut the whole text.
	 */
	public static void bind(JPanel panel, JPopupMenu popup) {
		JTextField field = null;
		for (Component component : panel.getComponents()) {
			if (component instanceof JTextField) {
				field = (JTextField) component;
			}
		}
		if (field == null || popup.getComponentCount() < 3) {
			return;
		}
		JTextField text = field;
		((JMenuItem) popup.getComponent(0)).addActionListener(e -> text.setText(""));
		((JMenuItem) popup.getComponent(1)).addActionListener(e -> {
			text.selectAll();
			text.copy();
		});
		((JMenuItem) popup.getComponent(2)).addActionListener(e -> {
			text.selectAll();
			text.cut();
		});
	}

	/**
	 * Calls the handler after each edit of the field's text, with the field as the event's source. The call is
	 * deferred out of the document notification, so the handler may change the text itself.
	 */
	public static void bind(JTextComponent field, Consumer<ChangeEvent> handler) {
		field.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				changed();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				changed();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				changed();
			}

			private void changed() {
				SwingUtilities.invokeLater(() -> handler.accept(new ChangeEvent(field)));
			}
		});
	}
}
