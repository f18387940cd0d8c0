/*
 * Shows a modal dialog where the user picks a DialogMode and, in key mode, types a key. The
 * constructor builds the window and panels, then updateVisibility shows the panel that fits the
 * selected mode and re-packs; each combo change repeats that. Confirm starts disabled and
 * DocumentWatcher enables it once the key field holds usable text. acceptInput or cancel record
 * the outcome in result and enteredKey before hiding the dialog. Most texts, layout constraints,
 * fonts and icon names are read from messageKeys, which the static initializer fills before any
 * instance exists.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class KeyEntryDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until updateVisibility or a combo change copies the selected item into it; acceptInput
	 * reads it to decide whether to capture the key.
	 */
	private DialogMode mode = null;

	/**
	 * Starts as CANCEL_OPTION, so any way of closing other than Confirm leaves callers seeing a
	 * cancel.
	 */
	private int result = JOptionPane.CANCEL_OPTION;

	/**
	 * Stays empty unless Confirm is pressed while in ENTER_KEY mode.
	 */
	private String enteredKey = "";

	public int getResult()
	{
		return this.result;
	}

	public String getEnteredKey()
	{
		return this.enteredKey;
	}

	private JPanel modePanel;
	private HeaderPanel headerPanel;
	private JPanel buttonPanel;
	private JPanel mainPanel;
	private JPanel keyPanel;
	private JPanel serverPanel;

	private JComboBox<DialogMode> modeCombo;
	JButton confirmButton;

	/**
	 * Registered for the Escape key in initWindow; the Cancel button and window close reach the
	 * same cancel method by their own listeners.
	 */
	ActionListener cancelListener = (final ActionEvent e) -> this.cancel();

	/**
	 * Create the dialog.
	 */
	public KeyEntryDialog(final Window owner)
	{
		// Application-modal, so a caller's setVisible(true) blocks until acceptInput or cancel
		// hides the dialog.
		super(owner, ModalityType.APPLICATION_MODAL);
		this.initWindow(owner);
		this.layoutComponents();

		// Must run after layoutComponents, because it reads modeCombo and toggles keyPanel,
		// serverPanel and confirmButton, which are null before then.
		this.updateVisibility();
	}

	private void initWindow(final Window owner)
	{
		this.setResizable(false);

		final KeyStroke cancelKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW makes Escape cancel whichever child component holds the focus.
		rootPane.registerKeyboardAction(cancelListener, cancelKey, JComponent.WHEN_IN_FOCUSED_WINDOW);

		final BufferedImage appImage = IconLoader.loadImage(messageKeys[12]);
		// When loading returns null, the window keeps its default icon.
		if (appImage != null)
			this.setIconImage(appImage);
		addWindowListener(new WindowCloseHandler(this));

		setTitle(Localizer.translate(messageKeys[38]));
		setSize(509, 339);
		getContentPane().setLayout(new MigLayout("", messageKeys[9], messageKeys[11]));

		// layout header
		headerPanel = new HeaderPanel();
		this.getContentPane().add(headerPanel, messageKeys[57]);

		this.setLocationRelativeTo(owner);
		// pack recomputes the size from preferred sizes, replacing the fixed 509 by 339 set above.
		this.pack();

	}

	private void layoutComponents()
	{
		mainPanel = new JPanel();
		mainPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(mainPanel, messageKeys[22]);
		mainPanel.setLayout(new MigLayout("", messageKeys[48], messageKeys[53]));

		// layout mode selection panel
		buildModePanel();

		// layout button panel
		buildButtonPanel();
		getContentPane().add(buttonPanel, messageKeys[42]);

		// Enter presses Confirm; confirmButton only exists after buildButtonPanel, so this line
		// must come after it.
		getRootPane().setDefaultButton(confirmButton);
	}

	private void buildModePanel()
	{
		modePanel = new JPanel();
		mainPanel.add(modePanel, messageKeys[50]);
		modePanel.setLayout(new MigLayout(messageKeys[49], messageKeys[44], messageKeys[5]));

		// label
		final JLabel label = new JLabel(Localizer.translate(messageKeys[23]));
		modePanel.add(label, messageKeys[13]);

		// combo box
		modeCombo = new JComboBox<>();
		// Added before setModel, so the listener is in place before the combo receives its items.
		modeCombo.addActionListener((final ActionEvent e) -> {
			this.mode = (DialogMode) modeCombo.getSelectedItem();
			this.updateVisibility();
		});
		modeCombo.setModel(new DefaultComboBoxModel<>(DialogMode.values()));
		modePanel.add(modeCombo, messageKeys[54]);

		// key entry panel
		this.buildKeyPanel();
		mainPanel.add(keyPanel, messageKeys[58]);

		// server query panel
		this.buildServerPanel();
		mainPanel.add(serverPanel, messageKeys[8]);
	}

	JTextField keyField;

	private void buildKeyPanel()
	{
		// panel
		keyPanel = new JPanel();
		keyPanel.setLayout(new MigLayout("", messageKeys[31], messageKeys[21]));

		// label
		final JLabel label = new JLabel(Localizer.translate(messageKeys[24]));
		keyPanel.add(label, messageKeys[52]);

		// text field
		keyField = new JTextField();
		keyField.addFocusListener(new FocusHandler(this));
		keyField.setHorizontalAlignment(SwingConstants.CENTER);
		// Starting text; DocumentWatcher treats this same string as no key entered.
		keyField.setText(messageKeys[37]);
		keyField.getDocument().addDocumentListener(new DocumentWatcher(this));
		keyField.setFont(new Font(messageKeys[43], Font.PLAIN, 11));
		keyPanel.add(keyField, messageKeys[35]);
		keyField.setColumns(10);
	}

	private JTextField hostField;
	private JTextField portField;

	private void buildServerPanel()
	{
		// panel
		serverPanel = new JPanel();
		serverPanel.setLayout(new MigLayout("", messageKeys[6], messageKeys[17]));

		// label
		final JLabel label = new JLabel(Localizer.translate(messageKeys[36]));
		serverPanel.add(label, messageKeys[51]);

		// host input
		this.hostField = new JTextField();
		serverPanel.add(hostField, messageKeys[2]);
		hostField.setColumns(10);

		final JLabel separatorLabel = new JLabel(messageKeys[10]);
		serverPanel.add(separatorLabel, messageKeys[27]);

		// port input
		this.portField = new JTextField();
		this.portField.setHorizontalAlignment(SwingConstants.CENTER);
		this.portField.setText(messageKeys[1]);
		this.portField.setColumns(10);
		serverPanel.add(portField, messageKeys[4]);

		final JLabel portLabel = new JLabel(Localizer.translate(messageKeys[30]));
		serverPanel.add(portLabel, messageKeys[26]);

		final JLabel firstSettingLabel = new JLabel(Localizer.translate(messageKeys[39]));
		serverPanel.add(firstSettingLabel, messageKeys[45]);

		// No items are added here; in query mode updateVisibility disables this combo along with
		// every other server input.
		final JComboBox firstSettingCombo = new JComboBox<>();
		serverPanel.add(firstSettingCombo, messageKeys[34]);

		final JLabel secondSettingLabel = new JLabel(Localizer.translate(messageKeys[3]));
		serverPanel.add(secondSettingLabel, messageKeys[18]);

		final JComboBox secondSettingCombo = new JComboBox<>();
		serverPanel.add(secondSettingCombo, messageKeys[28]);
	}

	private void buildButtonPanel()
	{
		buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		buttonPanel.setLayout(new MigLayout(messageKeys[29], messageKeys[40], messageKeys[15]));

		// inner panel
		final JPanel flow = new JPanel();
		buttonPanel.add(flow, messageKeys[19]);
		flow.setLayout(new MigLayout(messageKeys[29], messageKeys[46], messageKeys[7]));

		// cancel button
		final String buttonIcon = messageKeys[56];
		final JButton cancelButton = new JButton(Localizer.translate(messageKeys[20]));
		cancelButton.setActionCommand(messageKeys[0]);
		cancelButton.setIcon(IconLoader.loadIcon(buttonIcon, messageKeys[14], 16));
		cancelButton.addActionListener((final ActionEvent e) -> {
			this.cancel();
		});
		flow.add(cancelButton, messageKeys[16]);

		// confirm button
		confirmButton = new JButton(Localizer.translate(messageKeys[47]));
		confirmButton.setFont(new Font(messageKeys[55], Font.BOLD, 11));
		confirmButton.setActionCommand(messageKeys[32]);
		confirmButton.setIcon(IconLoader.loadIcon(buttonIcon, messageKeys[33], 16));
		confirmButton.addActionListener((final ActionEvent e) -> {
			this.acceptInput();
		});
		flow.add(confirmButton, messageKeys[41]);
	}

	private static final String decodedSentinel;

	private void updateVisibility()
	{
		LicenseManager2.getLicenseKey();

		// Hides both option panels first, so at most one of them is visible after the mode checks
		// below.
		keyPanel.setVisible(false);
		serverPanel.setVisible(false);
		modePanel.setVisible(true);

		// Falls back to the combo's current selection when no mode has been recorded yet, as on
		// the constructor's call.
		if (mode == null)
		{
			mode = (DialogMode) modeCombo.getSelectedItem();
		}

		// disable confirm button by default
		confirmButton.setEnabled(false);

		// if in key entry mode
		if (mode == DialogMode.ENTER_KEY)
		{
			// show key entry panel
			keyPanel.setVisible(true);
		}

		// if in query server mode 
		if (mode == DialogMode.QUERY_SERVER)
		{
			// show server options panel, with all its inputs disabled
			serverPanel.setVisible(true);

			// Disables every child, including the host and port fields and both setting combos;
			// nothing in this method enables Confirm, so it stays disabled in this mode.
			for (final Component component : serverPanel.getComponents())
			{
				component.setEnabled(false);
			}
		}

		// Resizes the window to fit whichever panel is now visible.
		this.pack();
	}

	private void acceptInput()
	{
		// Set before hiding, so the result is in place when the dialog is hidden.
		this.result = JOptionPane.OK_OPTION;
		this.setVisible(false);

		// In any other mode enteredKey keeps its earlier value, which is empty unless a previous
		// ENTER_KEY confirm set it.
		if (mode == DialogMode.ENTER_KEY)
			this.enteredKey = keyField.getText();
	}

	final void cancel()
	{
		// Reached from the Escape binding, the Cancel button and WindowCloseHandler.
		this.result = JOptionPane.CANCEL_OPTION;
		this.setVisible(false);
	}

	private static final String[] messageKeys;
	// decodes the string table: two blocks of length-prefixed chunks, each with its own key
	static {
		// Holds 59 entries; the highest index read elsewhere in the class is 58.
		final String[] decoded = new String[59];
		int ix = 0;
		String encoded = "";
		int len = encoded.length();
		// The first block starts with a chunk length of 6 and key 45; the second block switches to
		// 13 and 109.
		int chunkLen = 6;
		int pos = -1;
		int key = 45;
		boolean lastBlock = false;
		while (len > 0)
		{
			// Steps over the length character that precedes each chunk after the first: starting
			// at -1, the first chunk covers characters 0 to 5, pos then lands on 6, charAt(6)
			// gives the next length, and the next pass starts reading at 7.
			pos++;
			final char[] chars = encoded.substring(pos, pos + chunkLen).toCharArray();
			int c = 0;
			do
			{
				final int mask;
				// The mask depends on the character's position in its chunk, repeating every
				// seven; for example c = 8 gives 8 % 7 = 1, mask 48, and with key 45 the character
				// is XORed with 45 ^ 48 = 29.
				switch (c % 7)
				{
				case 0:
					mask = 26;
					break;
				case 1:
					mask = 48;
					break;
				case 2:
					mask = 101;
					break;
				case 3:
					mask = 50;
					break;
				case 4:
					mask = 16;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 20;
					break;
				}
				chars[c] = (char) (chars[c] ^ (key ^ mask));
				c++;
			}
			while (c < chars.length);
			// Interned so equal entries share one String instance.
			decoded[ix++] = new String(chars).intern();
			pos += chunkLen;
			if (pos < len)
			{
				// The character right after a chunk is used as a number, the length of the
				// following chunk.
				chunkLen = encoded.charAt(pos);
				continue;
			}
			// Reaching the end of the second block ends decoding; reaching the end of the first
			// swaps in the second block's text, length, key and start position.
			if (lastBlock)
				break;
			encoded = "";
			len = encoded.length();
			chunkLen = 13;
			pos = -1;
			key = 109;
			lastBlock = true;
		}
		messageKeys = decoded;
		// Read only after the table is complete, since it is an entry of it.
		decodedSentinel = messageKeys[25];
	}

	/** Closing the window cancels the dialog. */
	static class WindowCloseHandler extends WindowAdapter {
		private final KeyEntryDialog dialog;

		WindowCloseHandler(KeyEntryDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void windowClosing(WindowEvent e) {
			// Routes the close through cancel so result becomes CANCEL_OPTION and the dialog is
			// hidden.
			dialog.cancel();
		}
	}

	/** The key field selects its text when it gets the focus, so that typing replaces the placeholder. */
	static class FocusHandler extends FocusAdapter {
		private final KeyEntryDialog dialog;

		FocusHandler(KeyEntryDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void focusGained(FocusEvent e) {
			dialog.keyField.selectAll();
		}
	}

	/** Enables Confirm once the key field holds a key: text that is not blank and not the placeholder. */
	static class DocumentWatcher implements DocumentListener {
		private final KeyEntryDialog dialog;

		DocumentWatcher(KeyEntryDialog dialog) {
			this.dialog = dialog;
		}

		private void update() {
			// Trimming means whitespace-only text counts as empty; for example "   " becomes ""
			// and leaves Confirm disabled.
			String text = dialog.keyField.getText().trim();
			// Compared against the same table entry that buildKeyPanel writes into the field, so
			// the untouched starting text never enables Confirm.
			dialog.confirmButton.setEnabled(!text.isEmpty() && !text.equals(messageKeys[37]));
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			update();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			update();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			update();
		}
	}
}
