/*
 * Builds an undecorated, fixed-size progress window with three rows: a message row holding an
 * optional icon and centered text, a progress-bar row, and a status line. Both window constructors
 * store the owner and then hand off to init, which lays out the rows using constraint strings from
 * the static table. start shows the dialog later on the event thread. runTask runs the task on the
 * caller's thread first and shows the dialog only if the task is still unfinished when the queued
 * check runs. The static pending title is shared by every instance and is also read by
 * ChoiceDialog.
 */
package unnamed;

import annotations.NotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class ProgressDialog extends JDialog implements KeyHandler {

	private JPanel contentPanel;
	private JLabel messageLabel;
	private JPanel progressPanel;
	private ProgressBar progressBar;
	private JPanel messagePanel;
	private JTextArea detailArea;
	private JPanel buttonPanel;
	private JLabel statusLabel;
	private JLabel iconLabel;
	/**
	 * Kept as a Component so both constructor overloads can store their owner; init centers the
	 * dialog against it.
	 */
	private Component owner;
	/**
	 * Static, so every instance shares it; each call to init resets it to null.
	 */
	static Point lastLocation = null;
	/**
	 * Static and shared across instances; the static initializer sets it to null before any dialog
	 * is built.
	 */
	private static String pendingTitle;
	
	public JLabel getMessageLabel() {
		return messageLabel;
	}	
	
	public void setMessage(String message) {
		messageLabel.setText(message);
	}
	public ProgressBar getProgressBar() {
		return progressBar;
	}
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	
	/**
	 * Scales a fraction to a percentage, so 0.25 is passed to setPercent as 25.
	 */
	public void setProgress(float progress) {
		progressBar.setPercent(progress * 100);
	}

	public JLabel getStatusLabel() {
		return statusLabel;
	}
	
	public void setStatusLabel(JLabel statusLabel) {
		this.statusLabel = statusLabel;
	}	



	public ProgressDialog(Window owner, ModalityType modalityType, String title, boolean indeterminantProgress, boolean showProgressLabel, String iconPath) {
		super(owner, modalityType);
		// Must be set before init, which calls setLocationRelativeTo with this field.
		this.owner = owner;
		init(title, indeterminantProgress, showProgressLabel, iconPath);
	}

	public ProgressDialog(JFrame owner, ModalityType modalityType, String title, boolean indeterminantProgress, boolean showProgressLabel, String iconPath) {
		super(owner, modalityType);
		this.owner = owner;
		init(title, indeterminantProgress, showProgressLabel, iconPath);
	}
	
	/** A modeless progress dialog over the host's window; {@link #start()} shows it. */
	public ProgressDialog(ProgressHost host) {
		// With a null title the message label starts with no text, a null icon path skips the
		// icon, and passing true keeps the progress row visible.
		this(host.getOwner(), ModalityType.MODELESS, null, true, true, null);
	}

	/** Shows the dialog on the event thread. */
	public void start() {
		SwingUtilities.invokeLater(() -> setVisible(true));
	}

	/**
	 * The task runs to its end on the calling thread before anything is queued; if it reports done
	 * by the time the event thread runs the check, the dialog never appears.
	 */
	public void runTask(final @NotNull EventPayload task) {
		if(task != null) task.execute();
		SwingUtilities.invokeLater(new Runnable() { 
			@Override
            public void run() {
				synchronized(ProgressDialog.this) {
	                if (!task.isDone()) setVisible(true);
				}
            }
		});
	}
	

	public void init(String title, boolean indeterminantProgress, boolean showProgressLabel, String iconPath) {
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		lastLocation = null;
		// A window can only be made undecorated before it becomes displayable, so this comes
		// first.
		setUndecorated(true);
		String t = ProgressDialog.getPendingTitle();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		// The width read back here is placed between two table strings to form the column
		// constraint, for example 453 in the middle.
		setSize(453, 160);
		int width = getWidth();
		
		contentPanel = new JPanel();
		contentPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout(strings[7], strings[9] + width + strings[2], strings[12]));

		messagePanel = new JPanel();
		messagePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		contentPanel.add(messagePanel, strings[5]);
		

		messagePanel.setLayout(new MigLayout("", strings[1], strings[10]));

		// The icon is added only for a non-null, non-empty path and is loaded at size 16.
		if (iconPath != null && !iconPath.equals("")) {
			ImageIcon icon = IconLoader.loadIcon("", iconPath, 16);
			iconLabel = new JLabel("");
			iconLabel.setIcon(icon);
			messagePanel.add(iconLabel, strings[6]);
		}

		messageLabel = new JLabel(title);
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		messagePanel.add(messageLabel, strings[11]);

		messagePanel.setVisible(true);

		progressPanel = new JPanel();
		contentPanel.add(progressPanel, strings[13]);
		progressPanel.setLayout(new MigLayout(strings[8], strings[15], strings[3]));

		progressBar = new ProgressBar();
		progressPanel.add(progressBar, strings[0]);
		// The progress row is visible only when the flag is true.
		progressPanel.setVisible(indeterminantProgress);
		

		buttonPanel = new JPanel();
		((FlowLayout) buttonPanel.getLayout()).setAlignment(FlowLayout.LEFT);
		contentPanel.add(buttonPanel, strings[14]);

		statusLabel = new JLabel("");
		statusLabel.setFont(new Font(strings[4], Font.PLAIN, 9));
		Border b = statusLabel.getBorder();
		// Adds 1 pixel of margin on three sides and 3 on the right, inside the label's existing
		// border.
		Border marginBorder = new EmptyBorder(1, 1, 1, 3);
		statusLabel.setBorder(new CompoundBorder(b, marginBorder));
		buttonPanel.add(statusLabel);
		
		setLocationRelativeTo(owner);
		if (t != null) {
			ErrorReporter.report(new String[5]);
		}

	}
	

	public void setStatus(String status) {
		// Returns silently if setStatusLabel has replaced the label with null.
		if (statusLabel == null) return;
		statusLabel.setText(status);
		statusLabel.setToolTipText(status);
	}
	
	@Override
	public boolean handleKey(KeyEvent key) {
		// Reports every key as handled, whether or not the dialog is visible.
		return true;
	}
	
	public static void setPendingTitle(String pendingTitle) {
		ProgressDialog.pendingTitle = pendingTitle;
	}
	
	public static String getPendingTitle() {
		return pendingTitle;
	}
	
	/**
	 * Filled once by the static initializer; init reads its 16 slots as layout constraints and a
	 * font name.
	 */
	private static final String[] strings; 
	
	static {
		String[] strs = new String[16];
		int stringsIndex = 0;
		String stringsInput = "";
		int len = "".length();
		char chunkLength = '\r';
		int i = -1;
		setPendingTitle(null);
		
		// Each chunk is XOR-decoded with a key and a rotating seven-value table;
		// the character after a chunk gives the length of the next one.
		outer:
		while (len > 0) {
			int key = 62;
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
							salt = 11;
							break;
						case 1:
							salt = 38;
							break;
						case 2:
							salt = 89;
							break;
						case 3:
							salt = 97;
							break;
						case 4:
							salt = 81;
							break;
						case 5:
							salt = 17;
							break;
						default:
							salt = 8;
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
					// Moves on to a second input segment, whose chunks are then read by the inner
					// loop with key 66 instead of 62.
					stringsInput = "";
					len = "".length();
					chunkLength = '\r';
					i = -1;
				}
				key = 66;
				i++;
				ctext = stringsInput.substring(i, i + chunkLength);
				part = 0;
			}
		}
		// Published only after every chunk has been processed.
		strings = strs;
	}
}
