package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.swing.JLabel;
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

	/** Makes a label a link: a click opens the address in the browser (the owner gets the hand cursor's clicks). */
	public static void bind(Component owner, JLabel label, String address) {
		if (address == null || address.isEmpty()) {
			return;
		}
		link(label, () -> Desktop.getDesktop().browse(URI.create(address)));
	}

	/** Makes a label a link to a folder: a click opens it in the file manager. */
	public static void bind(Component owner, JLabel label, Path folder) {
		if (folder == null) {
			return;
		}
		link(label, () -> Desktop.getDesktop().open(folder.toFile()));
	}

	private interface Opener {
		void open() throws IOException;
	}

	private static void link(JLabel label, Opener opener) {
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (!Desktop.isDesktopSupported()) {
					return;
				}
				try {
					opener.open();
				} catch (IOException | UnsupportedOperationException | IllegalArgumentException ex) {
					Log.logger.warn("cannot open the link: " + ex.getMessage());
				}
			}
		});
	}
}
