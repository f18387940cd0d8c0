package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;

public class ChoiceDialog extends JDialog implements ActionListener, PropertyChangeListener, KeyHandler {
	private static final String okLabel;
	private static final String cancelLabel;
	JOptionPane optionPane;
	private boolean accepted = false;	
	private Object[] options = { strings[7], strings[12] };
	private ButtonGroup radioGroup = new ButtonGroup(); 
	private JRadioButtonMenuItem[] menuItems = null; 	
	
	public JOptionPane getOptionPane() {
		return optionPane;
	}
	
	public boolean isAccepted() {
		return accepted;
	}
	
	// Returns the index of the selected radio button, or -1 if none is selected.
	public int getSelectedIndex() {
		String pendingTitle = ProgressDialog.getPendingTitle();
		int i = 0;
		Enumeration<AbstractButton> buttons = radioGroup.getElements();
		boolean checkNext = pendingTitle == null;
		while (true) {
			if (checkNext && !buttons.hasMoreElements()) {
				return -1;
			}
			if (buttons.nextElement().isSelected()) {
				return i;
			}
			i++;
			checkNext = true;
		}
	}
	
	
	/**
	  * Constructs an instance of <code>{@link ChoiceDialog}</code>
	  * @param owner the owning window
	  * @param parent the component the dialog is placed against
	  * @param title the dialog title
	  * @param caption the caption of the choice border
	  * @param items the choices
	  * @param selectedIndex the initially selected choice
	  */	
	
	public ChoiceDialog(Window owner, Component parent, String title, String caption, String[] items, int selectedIndex) {
		super(owner, ModalityType.APPLICATION_MODAL);

		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		
		String pendingTitle = ProgressDialog.getPendingTitle();
		
		setResizable(false);
		setTitle(title);	
		
		Dimension dim = parent != null ? parent.getSize() : new Dimension(0, 0);
		
		if (dim != null) setLocationRelativeTo(parent);	
		
		setBounds(dim.width / 2, dim.height / 2, 300, 300);			
	
		JPanel radioPanel = new JPanel(new GridLayout(0, 1));
		radioPanel.setBorder(BorderFactory.createTitledBorder(caption));
		int i = 0; 
		// The first bound check is skipped while a pending title is set.
		boolean skipCheck = pendingTitle != null;
		for (i = 0; skipCheck || i < items.length; i++) {
			skipCheck = false;
			JRadioButton radioButton = new JRadioButton(items[i]);
			radioPanel.add(radioButton);
			radioGroup.add(radioButton);	
			
			if (i == selectedIndex) { // Check the radio button at selectedIndex. Index is 0-based.
				radioButton.setSelected(true);
			}					
		}						

		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		
		optionPane = new JOptionPane(new JScrollPane(radioPanel), // scroll pane contains radio panel
				JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, new ImageIcon(image),
				options, options[0]);

		// Make this dialog display it.
		setContentPane(optionPane);

		// Handle window closing correctly.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);	
		
		addWindowListener(new WindowCloseHandler(this));
		
		addComponentListener(new LocationHandler(this));

		// Register an event handler that reacts to button pushes.
		optionPane.addPropertyChangeListener(this);

		if (owner != null) { // center relative to the owner
			setLocationRelativeTo(owner);
		}
		
	}	
	
	

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	/* This method reacts to state changes in the option pane. */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();

		if (isVisible() && (e.getSource() == optionPane) && (strings[4].equals(prop) || strings[5].equals(prop))) {
			Object value = optionPane.getValue();

			if (value instanceof String && (strings[0]).equals(value)) {
				/* 	If you were going to check something
				 *  before closing the window, you'd do
		         * it here.
		         */
				accepted = true;
			}
			if (AppContext3.getKeyManager() != null) AppContext3.getKeyManager().removeKeyHandler(this);
			
			setVisible(false);
		}
	}
	
	@Override
	public boolean handleKey(KeyEvent key) {
		return isVisible();
	}
	
	@Override
	public void setVisible(boolean visible) {
		if (visible && AppContext3.getKeyManager() != null)AppContext3.getKeyManager().addKeyHandler(this);
		if (!visible && AppContext3.getKeyManager() != null)AppContext3.getKeyManager().removeKeyHandler(this);
		
		super.setVisible(visible);
	}
	

	public static void main(String[] args) {
		String title = strings[1];
		String caption = strings[6];
		String[] items = { strings[2], strings[8], strings[11], strings[3] };
		ChoiceDialog c = new ChoiceDialog(null, null, title, caption, items, 0);
		c.setVisible(true);
		if (!c.isAccepted()) return; int selected = c.getSelectedIndex(); //Returns -1 if no choice is selected
		System.out.println(strings[10] + selected);
	}
	
	private static final String[] strings; 
	
	static { 
		String[] strs = new String[13]; 
		int stringsIndex = 0; 
		String stringsInput = "";
		int len = "".length();
		char chunkLength = '\u0002';
		int i = -1;
		
		// Each chunk is XOR-decoded with a key and a rotating seven-value table;
		// the character after a chunk gives the length of the next one.
		outer:
		while (len > 0) {
			int key = 120;
			i++;
			String ctext = stringsInput.substring(i, i + chunkLength);
			int part = -1;
			while (true) {
				char[] ca = ctext.toCharArray();
				int index = 0;
				do {
					int salt;
					switch (index % 7) {
						case 0:
							salt = 66;
							break;
						case 1:
							salt = 73;
							break;
						case 2:
							salt = 46;
							break;
						case 3:
							salt = 101;
							break;
						case 4:
							salt = 65;
							break;
						case 5:
							salt = 109;
							break;
						default:
							salt = 55;
							break;
					}
					ca[index] = (char) (ca[index] ^ (key ^ salt));
					index++;
				} while (index < ca.length);

				String str = new String(ca).intern();
				strs[stringsIndex++] = str;
				i += chunkLength;
				if (part == 0) {
					if (i < len) {
						chunkLength = stringsInput.charAt(i);
					} else {
						break outer;
					}
				} else {
					if (i < len) {
						chunkLength = stringsInput.charAt(i);
						continue outer;
					}
					stringsInput = "";
					len = "".length();
					chunkLength = '\u0007';
					i = -1;
				}
				key = 100;
				i++;
				ctext = stringsInput.substring(i, i + chunkLength);
				part = 0;
			}
		}
		strings = strs;
		okLabel = strings[0];
		cancelLabel = strings[9];
	}

	/** Closing the window means the choice is not accepted. */
	static class WindowCloseHandler extends java.awt.event.WindowAdapter {
		private final ChoiceDialog dialog;

		WindowCloseHandler(ChoiceDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent e) {
			dialog.accepted = false;
			dialog.setVisible(false);
		}
	}

	/** Keeps the dialog on the screen when it is moved. */
	static class LocationHandler extends java.awt.event.ComponentAdapter {
		private final ChoiceDialog dialog;

		LocationHandler(ChoiceDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void componentMoved(java.awt.event.ComponentEvent e) {
			java.awt.Rectangle screen = dialog.getGraphicsConfiguration().getBounds();
			int x = Math.max(screen.x, Math.min(dialog.getX(), screen.x + screen.width - dialog.getWidth()));
			int y = Math.max(screen.y, Math.min(dialog.getY(), screen.y + screen.height - dialog.getHeight()));
			if (x != dialog.getX() || y != dialog.getY()) {
				dialog.setLocation(x, y);
			}
		}
	}
}
