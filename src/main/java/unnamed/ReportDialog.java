/*
 * Shows a read-only report in a modeless dialog with a bold subtitle header, a scrolling text area
 * that wraps lines, and a button row to copy the text, open the first log file returned or its
 * folder, and close. The constructor builds the layout and buttons from the static strings table,
 * which the static initializer fills through decodeStrings when the class loads. Showing the
 * dialog registers it with AppContext4 and disposing it unregisters it, but only when a context
 * instance exists.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to display a report.
 */
public class ReportDialog extends JDialog implements KeyHandler {
	private static final long serialVersionUID = 1L;

	private JScrollPane scrollPane;

	private JTextArea textArea;

	/**
	 * Registered on the root pane for the Escape key, so Escape closes the dialog the same way the
	 * Close button does.
	 */
	private ActionListener escapeAction = e -> dispose();

	/**
	 * Create a new dialog showing the report.
	 */
	public ReportDialog(Window parent, String reportTitle,
			String reportSubtitle, String reportContent) {
		super(parent, Dialog.ModalityType.MODELESS);

		// Modal dialogs elsewhere in the application do not block this dialog.
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

		// Set the title
		if (StringUtils.isEmpty(reportTitle))
			reportTitle = strings[20];
		// A title that StringUtils.isEmpty rejects is replaced by strings[20].
		setTitle(reportTitle);

		// Bind escape key to closing the window
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(this.escapeAction, escape,
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Window icon
		setIconImage(Toolkit
				.getDefaultToolkit().getImage(KeyEntryDialog.class
						.getResource(strings[15])));

		// Set dialog layout
		getContentPane().setLayout(
				new MigLayout(strings[13],
						strings[22],
						strings[2]));

		// Header
		{
			JPanel header = new JPanel();
			getContentPane().add(header, strings[8]);
			header.setLayout(new MigLayout("", strings[17],
					strings[6]));

			JLabel subtitleLabel = new JLabel(strings[9]);
			subtitleLabel.setFont(new Font(strings[26], Font.BOLD, 12));
			// Replaces the text given at construction with the prefix strings[14] followed by the
			// subtitle.
			subtitleLabel.setText(strings[14] + reportSubtitle);

			header.add(subtitleLabel, strings[0]);
		}

		// Main content (scrollable)
		{
			this.scrollPane = new JScrollPane();
			getContentPane().add(this.scrollPane, strings[7]);

			this.textArea = new JTextArea();
			this.textArea.setLineWrap(true);
			this.textArea.setEditable(false);
			this.textArea.setText(reportContent);

			this.scrollPane.setViewportView(this.textArea);
		}

		// Add buttons
		addButtons(reportContent);

		// Moves the caret to offset 0 so the report opens at its first line.
		scrollToTop();

		// Set dimensions
		setMinimumSize(new Dimension(800, 600));
		setPreferredSize(new Dimension(100, 800));
		setLocationRelativeTo(parent);

		// Make sure the shared flag array is set
		if (ErrorReporter.getInstance() == null)
			Bootstrap.setFlags(new String[5]);
	}

	/** Shows a report of label and text entries under a message. */
	public ReportDialog(String reportTitle, String message, List<String[]> entries, Window parent) {
		// Each entry becomes one text line, so the copy button copies the same text that is shown.
		this(parent, reportTitle, message, joinEntries(entries));
	}

	/**
	 * Each entry needs at least two elements, and any beyond the second are ignored; {"Name", "x"}
	 * becomes "Name: x" plus a newline.
	 */
	private static String joinEntries(List<String[]> entries) {
		StringBuilder text = new StringBuilder();
		for (String[] entry : entries) {
			text.append(entry[0]).append(": ").append(entry[1]).append('\n');
		}
		return text.toString();
	}

	/** Names the dialog by the kind of report it shows. */
	public void setIdentifier(String identifier) {
		setName(identifier);
	}

	private void addButtons(final String reportContent) {
		JPanel mainButtonPanel = new JPanel();
		getContentPane().add(mainButtonPanel, strings[11]);
		mainButtonPanel.setLayout(new MigLayout(strings[21],
				strings[5], strings[24]));

		String[] flags = Bootstrap.getFlags();

		// Copy button
		JButton copyButton = new JButton(
				Localizer.translate(strings[23]));
		mainButtonPanel.add(copyButton, strings[12]);
		copyButton.setToolTipText(strings[18]);
		// Copies the content string captured at construction; any exception is logged with a fixed
		// message and otherwise dropped.
		copyButton.addActionListener((event) -> {
			try {
				StringSelection data = new StringSelection(reportContent);
				Clipboard clip = Toolkit.getDefaultToolkit()
						.getSystemClipboard();
				clip.setContents(data, null);
			} catch (Exception e) {
				// Log clipboard failures
				Log.logger.error(strings[27]);
			}
		});

		// Log file buttons
		JButton openLogfileButton = new JButton(
				Localizer.translate(strings[3]));
		mainButtonPanel.add(openLogfileButton, strings[4]);
		JButton showFoldersButton = new JButton(
				Localizer.translate(strings[10]));
		mainButtonPanel.add(showFoldersButton, strings[19]);

		// With no log files both buttons are disabled, and listeners are attached only when the
		// flags array from Bootstrap is null or log files exist.
		boolean disabled = false;
		final File[] logfiles = Log.getLogFiles(Log.logDirectory, 1);

		if (logfiles.length == 0) {
			disabled = flags != null;
			openLogfileButton.setEnabled(false);
			showFoldersButton.setEnabled(false);
		}

		if (!disabled) {
			// Both listeners read logfiles[0], the first file Log.getLogFiles returned.
			openLogfileButton.addActionListener(e -> Browser.open(logfiles[0]));
			showFoldersButton.addActionListener(e -> Browser
					.open(logfiles[0].getParentFile()));
		}

		// Close button
		{
			JButton closeButton = new JButton(Localizer.translate(strings[1]));
			mainButtonPanel.add(closeButton, strings[25]);
			closeButton.addActionListener(e -> dispose());
		}
	}

	/**
	 * Scrolls to the top of the report dialog.
	 */
	public void scrollToTop() {
		this.textArea.setCaretPosition(0);
	}

	/**
	 * Unregisters from the context before Swing releases the window.
	 */
	@Override
	public void dispose() {
		AppContext4 context = AppContext4.getInstance();
		if (context != null)
			context.unregisterWindow(this);
		super.dispose();
	}

	/**
	 * Registers with the context on every call, including setVisible(false).
	 */
	@Override
	public void setVisible(boolean visible) {
		AppContext4 context = AppContext4.getInstance();
		if (context != null)
			context.registerWindow(this);
		super.setVisible(visible);
	}

	@Override
	public boolean handleKey(KeyEvent event) {
		return isActive();
	}

	private static final String[] strings;
	private static final String titleKey;

	static {
		// Two decodeStrings calls fill the 28 slots; the second starts at the index where the
		// first stopped.
		String[] decoded = new String[28];
		int count = decodeStrings("", 25, 34, decoded, 0);
		decodeStrings("", 6, 35, decoded, count);
		strings = decoded;
		titleKey = strings[16];
	}

	/**
	 * Decodes the length-prefixed segments of an encoded blob into the target
	 * array, starting at the given index. Returns the next free index.
	 */
	private static int decodeStrings(String blob, int firstLength, int key,
			String[] target, int index) {
		int[] mask = { 84, 51, 71, 70, 25, 109, 19 };
		int length = blob.length();
		int segmentLength = firstLength;
		int position = -1;
		while (length > 0) {
			// Steps past the length character read at the end of the previous round.
			position++;
			char[] chars = blob.substring(position, position + segmentLength)
					.toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
				i++;
			} while (i < chars.length);
			target[index++] = new String(chars).intern();
			position += segmentLength;
			if (position >= length)
				return index;
			segmentLength = blob.charAt(position);
		}
		return index;
	}
}
