package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PasswordDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	JPasswordField passwordField;
	
	private Component owner;
	private int maxLength = 8;
	private final char echoChar = '\u2022';


	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			PasswordDialog dialog = new PasswordDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			String password = dialog.promptPassword();
			JOptionPane.showMessageDialog(null, strings[7] + password, strings[11], JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}
	}

	
	public String getPassword() {
		return String.valueOf(passwordField.getPassword());
	}
	
	ActionListener cancelAction = e -> {
		passwordField.setText("");			
		closeDialog();
	};

	/**
	 * Create the dialog.
	 */
	public PasswordDialog(Window owner) {
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		AppInfo.getValue();
		setTitle(strings[21]);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.owner = owner;
		setType(Type.UTILITY);
		setResizable(false);
		
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(cancelAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		addWindowListener(new CloseListener(this));
		
		
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[0]);
		contentPanel.setLayout(new MigLayout("", strings[18], strings[25]));
		{
			JLabel lblIcon = new JLabel("");
			lblIcon.setIcon(IconLoader.load(strings[19], strings[9], 24));
			contentPanel.add(lblIcon, strings[24]);
		}
		{
			JLabel lblEnterPassword = new JLabel(strings[20]);
			lblEnterPassword.setFont(new Font(strings[31], Font.BOLD, 16));
			contentPanel.add(lblEnterPassword, strings[15]);
		}
		{
			JButton button = new JButton("");
			button.addMouseListener(new PressIconListener(this));
			contentPanel.add(button, strings[10]);
			button.setContentAreaFilled(false);
			button.setBorder(null);
			button.setIcon(IconLoader.load(strings[1], strings[5], 24));
			button.setPressedIcon(IconLoader.load(strings[1], strings[29], 24));
		}
		{
			JPanel panel = new JPanel();
			contentPanel.add(panel, strings[23]);
			panel.setLayout(new MigLayout(strings[33], strings[12], strings[3]));
			{			
				passwordField = new JPasswordField();
				passwordField.setEchoChar(echoChar);
				passwordField.setText("");
				passwordField.addActionListener(al -> {
					closeDialog();
				});
				passwordField.setHorizontalAlignment(SwingConstants.CENTER);
				passwordField.setFont(new Font(strings[22], Font.BOLD, 40));
				passwordField.setText("");
				ChangeBinder.bind(passwordField, this::limitLength);
				panel.add(passwordField, strings[17]);
				passwordField.setColumns(10);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			getContentPane().add(buttonPane, strings[28]);
			buttonPane.setLayout(new MigLayout("", strings[8], strings[26]));
			{
				JButton btnCancel = new JButton(strings[30]);
				btnCancel.addActionListener(l -> {
					passwordField.setText("");	
					closeDialog();
				});
				btnCancel.setActionCommand(strings[13]);
				btnCancel.setIcon(IconLoader.load(strings[1], strings[14], 16));
				buttonPane.add(btnCancel, strings[32]);
			}
			{
				JButton okButton = new JButton(strings[27]);
				okButton.addActionListener(a -> {
					closeDialog();
				});
				okButton.setFont(new Font(strings[6], Font.BOLD, 14));
				okButton.setActionCommand(strings[2]);
				okButton.setIcon(IconLoader.load(strings[1], strings[4], 16));
				buttonPane.add(okButton, strings[16]);
				getRootPane().setDefaultButton(okButton);
			}
		}
		
		passwordField.setText("");
		
		pack();
		
		if (ErrorReporter.getInstance() == null) {
			AppInfo.setValue("");
		}
	}
	
	private void limitLength(ChangeEvent e) {
		JTextField txt = (JTextField)e.getSource();
		if (txt != null) {
			String text = txt.getText();
			if (text.length() > maxLength) {
				txt.setText(text.substring(0, maxLength));
			}
		}
		
	}
	
	public String promptPassword() {
		setLocationRelativeTo(owner);
		setVisible(true);
		
		return getPassword();
	}
	
	final void closeDialog() {
		setVisible(false);
		dispose();
	}

	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[34];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char chunkLength = '\u0006';
		int index = -1;
		int key = 106;
		boolean lastBlob = false;
		while (blobLength > 0) {
			index++;
			char[] chars = blob.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 113;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 83;
					break;
				case 4:
					mask = 104;
					break;
				case 5:
					mask = 99;
					break;
				default:
					mask = 118;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < blobLength) {
				chunkLength = blob.charAt(index);
			} else if (lastBlob) {
				break;
			} else {
				blob = "";
				blobLength = "".length();
				chunkLength = '\r';
				index = -1;
				key = 26;
				lastBlob = true;
			}
		}
		strings = decoded;
	}

	/** Shows the password while the button is held. */
	static class PressIconListener extends java.awt.event.MouseAdapter {
		private final PasswordDialog dialog;

		PressIconListener(PasswordDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void mousePressed(java.awt.event.MouseEvent e) {
			dialog.passwordField.setEchoChar((char) 0);
		}

		@Override
		public void mouseReleased(java.awt.event.MouseEvent e) {
			dialog.passwordField.setEchoChar(dialog.echoChar);
		}
	}

	/** Closing the window is a Cancel. */
	static class CloseListener extends java.awt.event.WindowAdapter {
		private final PasswordDialog dialog;

		CloseListener(PasswordDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent e) {
			dialog.cancelAction.actionPerformed(null);
		}
	}
}
