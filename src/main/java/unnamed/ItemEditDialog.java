/*
 * Dialog that copies an Item3's name, description and state into three text fields, and on save
 * writes the fields back and asks the item's Callback parent to refresh.
 */
package unnamed;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Edits an item of the schedule: its name, description and state. */
public class ItemEditDialog extends BaseEditDialog {

	private static final long serialVersionUID = 1L;
	private final Item3 item;
	final JTextField nameField = new JTextField(16);
	final JTextField descriptionField = new JTextField(16);
	final JTextField stateField = new JTextField(16);

	public ItemEditDialog(String title, MainFrame2 mainFrame, Item3 item) {
		super(title, mainFrame, (byte) 5);
		// The item is stored before initComponents, because buildTabs reads its name, description
		// and state to fill the fields.
		this.item = item;
		initComponents();
	}

	@Override
	protected void buildTabs() {
		// Zero rows lets GridLayout add as many rows as needed, in two columns of label and field,
		// with 4-pixel gaps.
		JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
		panel.add(new JLabel(Messages.get("name")));
		nameField.setText(item.getName());
		panel.add(nameField);
		panel.add(new JLabel(Messages.get("description")));
		descriptionField.setText(item.getDescription());
		panel.add(descriptionField);
		panel.add(new JLabel(Messages.get("state")));
		stateField.setText(item.getState());
		panel.add(stateField);
		// The tab title is the name at the time the dialog was built; editing the name field does
		// not change it.
		tabbedPane.add(panel, item.getName());
		finishLayout();
	}

	@Override
	protected void save() {
		item.setName(nameField.getText());
		item.setDescription(descriptionField.getText());
		item.setState(stateField.getText());
		((Callback) item.getParent()).refresh();
		setVisible(false);
	}

}
