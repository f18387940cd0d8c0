package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionsDialog extends JDialog {
	private final JPanel contentPanel = new JPanel();
	private JCheckBox chckbxNewCheckBox;
	private JCheckBox chckbxNewCheckBox_1;
	private JCheckBox chckbxNewCheckBox_2;
	private JRadioButton rdbtnNewRadioButton;
	private JRadioButton rdbtnNewRadioButton_1;
	private int result = JOptionPane.CANCEL_OPTION;
	private final ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			OptionsDialog dialog = new OptionsDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.format(e));
		}
	}

	public boolean isOptionSelected(String optionName) {
		if (optionName.equals(strings[13])) {
			return chckbxNewCheckBox_1.isSelected();
		}
		if (optionName.equals(strings[7])) {
			return chckbxNewCheckBox_2.isSelected();
		}
		if (optionName.equals(strings[23])) {
			return chckbxNewCheckBox.isSelected();
		}
		return false;
	}

	public boolean isFirstRadioSelected() {
		return rdbtnNewRadioButton.isSelected();
	}

	private static final String[] strings;
	// Decodes the obfuscated string table
	static {
		String[] decoded = new String[29];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0002';
		int pos = -1;
		outer:
		while (packedLength > 0) {
			int key = 43;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int pass = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 36;
						break;
					case 1:
						mask = 25;
						break;
					case 2:
						mask = 105;
						break;
					case 3:
						mask = 121;
						break;
					case 4:
						mask = 80;
						break;
					case 5:
						mask = 57;
						break;
					default:
						mask = 8;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				decoded[count++] = value;
				pos += chunkLength;
				if (pass == 0) {
					if (pos >= packedLength) {
						break outer;
					}
					chunkLength = packed.charAt(pos);
				} else {
					if (pos < packedLength) {
						chunkLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = packed.length();
					chunkLength = '%';
					pos = -1;
				}
				key = 113;
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				pass = 0;
			}
		}
		strings = decoded;
	}

	/**
	 * Create the dialog.
	 */
	public OptionsDialog(Window owner) {
		super(owner, ModalityType.APPLICATION_MODAL);
		ValueStore.get();
		setLocationRelativeTo(owner);
		setTitle(Messages.format(strings[21], new Object[0]));
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[17]);
		contentPanel.setLayout(new MigLayout("", strings[1], strings[8]));
		{
			JPanel taskCheckPanel = new JPanel();
			taskCheckPanel.setBorder(new TitledBorder(null, new Messages(strings[24]).toString(), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			contentPanel.add(taskCheckPanel, strings[22]);
			taskCheckPanel.setLayout(new MigLayout("", strings[20], strings[16]));
			{
				chckbxNewCheckBox = new JCheckBox(new Messages(strings[26]).toString());
				taskCheckPanel.add(chckbxNewCheckBox, strings[18]);
			}
			{
				chckbxNewCheckBox_1 = new JCheckBox(new Messages(strings[28]).toString());
				taskCheckPanel.add(chckbxNewCheckBox_1, strings[2]);
			}
			{
				chckbxNewCheckBox_2 = new JCheckBox(new Messages(strings[27]).toString());
				taskCheckPanel.add(chckbxNewCheckBox_2, strings[25]);
			}
		}
		{
			JPanel updateOptionsPanel = new JPanel();
			contentPanel.add(updateOptionsPanel, strings[3]);
			updateOptionsPanel.setLayout(new MigLayout("", strings[11], strings[9]));
			{
				rdbtnNewRadioButton = new JRadioButton(new Messages(strings[10]).toString());
				buttonGroup.add(rdbtnNewRadioButton);
				updateOptionsPanel.add(rdbtnNewRadioButton, strings[15]);
			}
			{
				rdbtnNewRadioButton_1 = new JRadioButton(new Messages(strings[5]).toString());
				buttonGroup.add(rdbtnNewRadioButton_1);
				updateOptionsPanel.add(rdbtnNewRadioButton_1, strings[12]);
			}

			rdbtnNewRadioButton.setSelected(true);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, strings[19]);
			{
				JButton okButton = new JButton(strings[6]);
				okButton.addActionListener(event -> confirm());
				okButton.setActionCommand(strings[0]);
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(strings[14]);
				cancelButton.addActionListener(event -> cancel());
				cancelButton.setActionCommand(strings[4]);
				buttonPane.add(cancelButton);
			}
		}
		pack();

		if (ErrorReporter.getCurrent() == null) {
			ValueStore.set("");
		}
	}

	public int showRelativeTo(Component comp) {
		result = JOptionPane.CANCEL_OPTION;
		setLocationRelativeTo(comp);
		setVisible(true);
		return result;
	}

	public void confirm() {
		result = JOptionPane.OK_OPTION;
		setVisible(false);
	}

	public void cancel() {
		result = JOptionPane.CANCEL_OPTION;
		setVisible(false);
	}
}
