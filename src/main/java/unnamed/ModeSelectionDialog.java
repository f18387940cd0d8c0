/*
 * Builds a modal dialog where the user picks a standard or an advanced EdfMode with two exclusive
 * radio buttons, and hands the choice back through getResult and getMode. Texts, layout
 * constraints and resource paths come from a string table that a static initializer fills once.
 * Picking either radio button rebuilds the text pane, listing the enabled Feature labels first and
 * then the disabled ones. OK stores OK_OPTION and the mode read from the radios; Cancel and Escape
 * store CANCEL_OPTION without touching the mode, and closing the window also puts back the mode
 * given to the constructor.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class ModeSelectionDialog extends JDialog {
	 private static final long serialVersionUID = -1385175209613859822L;
	 /**
	  * Every label, font name, layout constraint and resource path below is read from this table
	  * by index, so the order of entries filled in by the static block must match those indices.
	  */
	 private static final String[] strings;

	static {
		// The blob is read as a run of chunks, each preceded by one character whose numeric value
		// is that chunk's length; each chunk is transformed character by character and stored in
		// the next free slot.
		String[] encStrings = new String[43];
		int i = 0;

		String encBlob = "";
		int blobLen = encBlob.length();
		int chunkLen = 14;
		int pos = -1;
		// The first pass starts with a chunk length of 14 and key 100; the second pass switches to
		// another blob with key 99.
		int key = 100;

		outer:
		while (blobLen > 0) {
			// pos sits on the length character in front of each chunk, so stepping it by one skips
			// that character; the start value of -1 makes the first chunk begin at index 0.
			pos++;
			int end = pos + chunkLen;
			String chunk = encBlob.substring(pos, end);

			char[] chars = chunk.toCharArray();

			// the first character is always decoded, even for an empty chunk
			int j = 0;
			do {
				// Each character is XORed with the pass key and then with one of seven masks
				// picked by its position modulo 7, so positions 0 and 7 share mask 39.
				int k = key ^ chars[j];

				switch (j % 7) {
					case 0:
						k ^= 39;
						break;
					case 1:
						k ^= 104;
						break;
					case 2:
						k ^= 33;
						break;
					case 3:
						k ^= 10;
						break;
					case 4:
						k ^= 39;
						break;
					case 5:
						k ^= 36;
						break;
					default:
						k ^= 74;
				}

				chars[j] = (char) k;
				j++;
			} while (j < chars.length);

			String decrypted = new String(chars).intern();

			// Only the second pass uses key 99, and in that pass running past the end of the blob
			// leaves the outer loop for good instead of starting another pass.
			switch (key) {
				case 99:
					encStrings[i++] = decrypted;

					pos += chunkLen;
					if (pos < blobLen) {
						chunkLen = encBlob.charAt(pos);
						continue;
					}

					break outer;
			}

			encStrings[i++] = decrypted;

			pos += chunkLen;
			if (pos < blobLen) {
				chunkLen = encBlob.charAt(pos);
				continue;
			}

			// The first blob is used up, so the loop is re-armed for the second blob with key 99,
			// a first chunk of 5 characters and pos back at -1.
			encBlob = "";
			blobLen = encBlob.length();
			chunkLen = 5;
			pos = -1;
			key = 99;
		}

		strings = encStrings;
	}

	JRadioButton standardRadio;

    JRadioButton advancedRadio;

    /**
     * Starts as cancel, so a caller that finds the dialog hidden by any path other than confirm
     * reads CANCEL_OPTION.
     */
    public int result = JOptionPane.CANCEL_OPTION;

    public String pendingText = "";

    public Style defaultStyle;

    public Style errorStyle;

    public Style fontStyle;

    /**
     * Only confirm and the window-closing listener write this field.
     */
    private EdfMode mode = EdfMode.UNDEFINED;

    private final ButtonGroup modeGroup = new ButtonGroup();

	private HeaderPanel headerPanel;

	private JPanel modePanel, bottomPanel;

	private JButton okButton;

	private JScrollPane scrollPane;

	private JTextPane logPane;

    /**
     * Create the dialog.
     */
    public ModeSelectionDialog(JDialog parent, EdfMode mode) {
        // APPLICATION_MODAL blocks input to every other window of the application while the dialog
        // is showing.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // escapeListener is a field initializer, and those run before the constructor body, so it
        // is already set when it is registered here.
        rootPane.registerKeyboardAction(escapeListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        setIconImage(Toolkit.getDefaultToolkit().getImage(ModeSelectionDialog.class.getResource(strings[39])));

        this.mode = mode;
        this.addWindowListener(new DialogCloseListener(this, mode));
        
        this.setTitle(strings[31]);
        String token = RuntimeCheck.getToken();
        setSize(380, 407);
        getContentPane().setLayout(new MigLayout("", strings[42], strings[36]));
        headerPanel = new HeaderPanel(false);
        getContentPane().add(headerPanel, strings[24]);
        
        modePanel = new JPanel();
        modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED,
                null, null));
        getContentPane().add(modePanel, strings[37]);
        modePanel.setLayout(new MigLayout("", strings[6], strings[7]));
        
        standardRadio = new JRadioButton(strings[0]);
        standardRadio.setFont(new Font(strings[21], Font.PLAIN, 12));
        standardRadio.addActionListener(e -> refreshList());
        modeGroup.add(standardRadio);
        // The standard radio is selected for every incoming mode except EDFAVANCEE, UNDEFINED
        // included.
        standardRadio.setSelected(mode != EdfMode.EDFAVANCEE);
        modePanel.add(standardRadio, strings[15]);
        advancedRadio = new JRadioButton(strings[8]);
        advancedRadio.setFont(new Font(strings[11], Font.PLAIN, 12));
        advancedRadio.addActionListener(e -> refreshList());
        
        modeGroup.add(advancedRadio);
        advancedRadio.setSelected(mode == EdfMode.EDFAVANCEE);
        modePanel.add(advancedRadio, strings[17]);
        bottomPanel = new JPanel();
        bottomPanel.setBorder(null);
        getContentPane().add(bottomPanel, strings[10]);
        bottomPanel.setLayout(new MigLayout(strings[41], strings[19], strings[1]));
        JPanel buttonPane = new JPanel();
        bottomPanel.add(buttonPane, strings[32]);
        buttonPane.setLayout(new MigLayout(strings[26], strings[4], strings[27]));

        JButton cancelButton = new JButton(strings[20]);
        cancelButton.setActionCommand(strings[5]);
        cancelButton.setIcon(IconLoader.loadIcon(strings[9], strings[33], 16));
        cancelButton.addActionListener(e -> cancel());
        buttonPane.add(cancelButton, strings[35]);

        okButton = new JButton(strings[25]);
        okButton.setFont(new Font(strings[11], Font.BOLD, 11));
        okButton.setActionCommand(strings[29]);
        okButton.setIcon(IconLoader.loadIcon(strings[12], strings[13], 16));
        okButton.addActionListener(e -> confirm());

        // Making OK the default button lets Enter confirm the dialog.
        getRootPane().setDefaultButton(okButton);
        buttonPane.add(okButton, strings[22]);
        
        scrollPane = new JScrollPane();
        getContentPane().add(scrollPane, strings[38]);
        
        logPane = new JTextPane();
        scrollPane.setViewportView(logPane);
        logPane.setText(strings[16]);
        
        // Packing first gives the dialog its final size, which setLocationRelativeTo needs to
        // centre it over the parent.
        this.pack();
        this.setLocationRelativeTo(parent);

        defaultStyle = logPane.getStyle(strings[2]);
        // fontStyle inherits from the pane's existing style, and errorStyle inherits from
        // fontStyle and only adds red, so a font change on fontStyle also reaches errorStyle.
        fontStyle = logPane.addStyle(strings[3], defaultStyle);
        StyleConstants.setFontFamily(fontStyle, strings[34]);
        errorStyle = logPane.addStyle(strings[18], fontStyle);
        StyleConstants.setForeground(errorStyle, Color.RED);
        
        if(token == null) {
            ErrorReporter.report(new String[2]);
        }
    }
    
    ActionListener escapeListener = e -> cancel();

    /**
     * Refresh the list in the mode selection window
     */
    final void refreshList() {
        // Clears the whole document before the two feature lists are appended, so repeated radio
        // clicks do not stack the lists.
        Document textPaneDoc = logPane.getDocument();
        try {
            textPaneDoc.remove(0, textPaneDoc.getLength());
        } catch (BadLocationException e) {
            Log.logger.debug(Log.getStackTrace(e));
        }

        append2(strings[40]);
        append2(strings[28]);
        for (Feature feature : Feature.values()) {
            if (feature.isEnabled()) {
                append2(feature.getLabel() + "\n");
            }
        }

        append2("\n");
        append2(strings[14]);
        append2(strings[30]);
        for (Feature feature : Feature.values()) {
            if (!feature.isEnabled()) {
                append2(feature.getLabel() + "\n");
            }
        }
        okButton.setEnabled(true);
    }

    /**
     * Append text to this dialog's text area
     *
     * @param output the text
     */
    public void append2(String output) {
        try {
            Document doc = logPane.getDocument();
            // With the caret at the end and nothing selected, replaceSelection inserts the text at
            // the end of the document.
            logPane.setCaretPosition(doc.getLength());
            logPane.replaceSelection(output);
            // modelToView returns null while the pane has no size yet, hence the check before
            // scrolling.
            Rectangle r2 = logPane.modelToView(doc.getLength());
            if (r2 != null) {
                logPane.scrollRectToVisible(r2);
            }
        } catch (BadLocationException ex) {
            System.out.println(strings[23] + ex);
        }
    }

	private void confirm() {
        this.result = JOptionPane.OK_OPTION;
        this.setVisible(false);
        pendingText = "";
        // Any state other than the standard radio being selected maps to EDFAVANCEE.
        this.mode = standardRadio.isSelected() ? EdfMode.EDFSTANDARD : EdfMode.EDFAVANCEE;
    }

    final void cancel() {
        this.result = JOptionPane.CANCEL_OPTION;
        this.setVisible(false);
    }


    public int getResult() {
        return result;
    }

    public EdfMode getMode() {
        return this.mode;
    }

    /** Closing the window cancels the dialog and gives back the mode it was opened with. */
    static class DialogCloseListener extends WindowAdapter {
        private final ModeSelectionDialog dialog;
        private final EdfMode initialMode;

        DialogCloseListener(ModeSelectionDialog dialog, EdfMode initialMode) {
            this.dialog = dialog;
            this.initialMode = initialMode;
        }

        @Override
        public void windowClosing(WindowEvent e) {
            // The mode is put back before cancel runs, so a window closed after an earlier confirm
            // still reports the constructor's mode.
            dialog.mode = initialMode;
            dialog.cancel();
        }
    }
}
