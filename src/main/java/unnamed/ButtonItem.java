/*
 * Builds a row of buttons for one key of a node and keeps the node's value and the buttons in
 * step. createControl makes one button per option, groups the toggle-style buttons so only one of
 * them stays selected, and sends every click to clicked. clicked either forwards the click to the
 * spec's handler or writes a Boolean or an index into the node. showValue maps a node value back
 * onto the buttons.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A row of buttons bound to a key: one button for each option of its spec. A check box sets a switch, a group of
 * toggle buttons sets the index of the chosen option; a spec with a handler hands the click to the handler instead,
 * from the row, with the option's index as command.
 */
public class ButtonItem extends BaseItem2 {

	private final ButtonFactory spec;

	public ButtonItem(Messages label, ItemType2 key, ExpressionNode node, ButtonFactory spec, GroupConfig layout) {
		super(label, key, node, layout);
		this.spec = spec;
	}

	@Override
	protected JComponent createControl() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		List<String> options = spec.getOptions();
		ButtonGroup group = new ButtonGroup();
		// With no options the loop still runs once, so the row holds one button made from a null
		// option; with three options the commands are "0", "1" and "2".
		for (int i = 0; i < Math.max(options.size(), 1); i++) {
			AbstractButton button = spec.newButton(options.isEmpty() ? null : options.get(i));
			String command = String.valueOf(i);
			button.setActionCommand(command);
			// Check boxes and plain buttons stay out of the group, so any number of them, or none,
			// can be selected; every other button type is made mutually exclusive by the
			// ButtonGroup.
			if (spec.getType() != javax.swing.JCheckBox.class && spec.getType() != javax.swing.JButton.class) {
				group.add(button);
			}
			button.addActionListener(e -> clicked(button, command));
			panel.add(button);
		}
		showValue(panel, node.getValue(key));
		return panel;
	}

	private void clicked(AbstractButton button, String command) {
		// A handler equal to FieldSpec.DEFAULT_ACTION counts as none, so the click falls through
		// to storing a value; the forwarded event's source is this item, not the button.
		if (spec.getHandler() != null && spec.getHandler() != FieldSpec.DEFAULT_ACTION) {
			spec.getHandler().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
		} else if (spec.getType() == javax.swing.JCheckBox.class) {
			node.setValue(key, button.isSelected(), true);
		} else {
			// The command is the button's index as text, so clicking the third toggle stores 2.
			node.setValue(key, Integer.valueOf(command), true);
		}
	}

	@Override
	protected void showValue(JComponent control, Object value) {
		for (int i = 0; i < control.getComponentCount(); i++) {
			AbstractButton button = (AbstractButton) control.getComponent(i);
			// A Boolean sets every button alike; an Integer selects only the button whose position
			// equals it and leaves plain JButtons alone; any other value changes nothing.
			if (value instanceof Boolean) {
				button.setSelected((Boolean) value);
			} else if (value instanceof Integer && !(button instanceof javax.swing.JButton)) {
				button.setSelected((Integer) value == i);
			}
		}
	}
}
