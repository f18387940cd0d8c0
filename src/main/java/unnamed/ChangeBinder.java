package unnamed;

import java.util.function.Consumer;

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

	/** The layout of a row of switches. */
	public static LayoutBuilder flagsLayout() {
		return new LayoutBuilder();
	}

	/** The layout of a row of colour styles. */
	public static LayoutBuilder colorLayout() {
		return new LayoutBuilder();
	}

	/** The layout of a field row. */
	public static LayoutBuilder fieldLayout() {
		return new LayoutBuilder();
	}

	/** The grid-bag cell at a column and row. */
	public static java.awt.GridBagConstraints constraints(int x, int y) {
		java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		return c;
	}
}
