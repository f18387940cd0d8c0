/*
 * Static helpers that wire Swing components to behaviour: popup actions for a text field, deferred
 * callbacks for text edits, clickable labels that open an address or a folder, highlight colours,
 * and recursive enabling. The class holds no state. Each bind overload installs listeners on the
 * component it is given, and the layout and constraint helpers only build new objects.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Window;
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
		// If the panel holds several text fields, the last one found is used.
		JTextField field = null;
		for (Component component : panel.getComponents()) {
			if (component instanceof JTextField) {
				field = (JTextField) component;
			}
		}
		// Without a text field, or with fewer than three popup items, nothing is wired; the first
		// three items must be JMenuItems or the casts fail.
		if (field == null || popup.getComponentCount() < 3) {
			return;
		}
		// A final copy, because the lambdas below need an effectively final variable.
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
				// Each insert, removal or attribute change schedules its own call, so replacing
				// text may call the handler twice, once for the removal and once for the insert.
				SwingUtilities.invokeLater(() -> handler.accept(new ChangeEvent(field)));
			}
		});
	}

	/** Makes a label a link: a click opens the address in the browser (the owner gets the hand cursor's clicks). */
	public static void bind(Component owner, JLabel label, String address) {
		// A null or empty address leaves the label unchanged, without the hand cursor.
		if (address == null || address.isEmpty()) {
			return;
		}
		link(label, () -> new Browser(address, URI.class).open());
	}

	private interface Opener {
		void open() throws IOException;
	}

	private static void link(JLabel label, Opener opener) {
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Without desktop support the click is ignored; opening errors are only logged, so
				// a failed link never reaches the caller.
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

	/** The colour of a label that opens something when clicked. */
	public static Color linkColor() {
		return new Color(0, 102, 204);
	}

	/** A click on the label opens the path (a folder as it is, a file's folder) with the desktop. */
	public static void bind(Window owner, JLabel label, Path path) {
		// For a file, the link opens the folder that holds it; the path is made absolute first, so
		// a bare file name still has a parent.
		link(label, () -> Browser.open(path.toFile().isDirectory() ? path : path.toAbsolutePath().getParent()));
	}

	/** Marks a component: 0 normal, 1 note, 2 warning, 3 error. */
	public static void setHighlight(Component component, int level) {
		// Levels outside 0 to 3 are clamped, so 7 shows as level 3 in red and -1 as level 0; the
		// null colour of level 0 makes the component take its parent's foreground.
		Color[] colors = { null, new Color(0, 102, 204), new Color(204, 102, 0), Color.RED };
		component.setForeground(colors[Math.max(0, Math.min(3, level))]);
	}

	/** Enables or disables the component and all that it holds. */
	public static void setEnabledDeep(Component component, boolean enabled) {
		component.setEnabled(enabled);
		// Containers are walked through setChildrenEnabled, so nested panels change as well.
		if (component instanceof Container container) {
			setChildrenEnabled(container, enabled);
		}
	}

	/** Binds the component's enabled state, with all it holds, to the value. */
	public static void bind(Component component, boolean enabled) {
		// Same as setEnabledDeep: it sets the state once and does not follow later changes of the
		// value.
		setEnabledDeep(component, enabled);
	}

	/** Repaints the open windows after a change of their look. */
	public static void refresh() {
		for (Window window : Window.getWindows()) {
			window.repaint();
		}
	}

	/** The layout of a row of switches. */
	public static LayoutBuilder flagsLayout() {
		// flagsLayout, colorLayout and fieldLayout each return a new default LayoutBuilder, the
		// same for all three.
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

	/** Enables or disables a panel and everything in it. */
	public static void setEnabled(JPanel panel, boolean enabled) {
		ComponentUtils.setEnabled(panel, enabled);
	}

	/** Enables or disables every component inside the container. */
	public static void setChildrenEnabled(java.awt.Container container, boolean enabled) {
		// For a root pane container such as a window, only the content pane's children are
		// visited, so its menu bar and glass pane keep their state.
		for (Component child : container instanceof javax.swing.RootPaneContainer ? ((javax.swing.RootPaneContainer) container).getContentPane().getComponents() : container.getComponents()) {
			child.setEnabled(enabled);
			if (child instanceof java.awt.Container) {
				setChildrenEnabled((java.awt.Container) child, enabled);
			}
		}
	}
}
