/*
 * Builds the editing control for one text property of a node and shows new values in it.
 * createControl reads the current value into a text field, which is editable only when the field
 * spec is ENABLED and hidden when it is HIDDEN, and wraps it in a panel with a button control when
 * a button factory is given.
 */
package unnamed;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A text property of a node in a field, with an optional row of buttons for an action key beside it. */
public class TextPropertyItem extends BaseItem2 {

	private final FieldSpec field;
	private final ActionKind action;
	private final ButtonFactory buttons;

	public TextPropertyItem(Messages label, PropertyKey key, ActionKind action, ExpressionNode node, LayoutBuilder layout, FieldSpec field,
			ButtonFactory buttons) {
		super(label, key, node, layout);
		this.field = field;
		this.action = action;
		this.buttons = buttons;
	}

	public TextPropertyItem(Messages label, PropertyKey key, ExpressionNode node, FieldSpec field, LayoutBuilder layout) {
		// With no action and no buttons, createControl returns the bare text field.
		this(label, key, null, node, layout, field, null);
	}

	@Override
	protected JComponent createControl() {
		Object value = node.getProperty((PropertyKey) key);
		JTextField text = new JTextField(value == null ? "" : value.toString(), 12);
		text.setEditable(field.getState() == ControlState.ENABLED);
		text.setVisible(field.getState() != ControlState.HIDDEN);
		// An action event fires when Enter is pressed, so edits reach the node only then, not on
		// each keystroke.
		text.addActionListener(e -> node.setValue(key, text.getText(), true));
		if (buttons == null) {
			return text;
		}
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		panel.add(text);
		panel.add(new ButtonItem(Messages.EMPTY, action, node, buttons, null).createControl());
		return panel;
	}

	@Override
	protected void showValue(JComponent control, Object value) {
		// Finds the field whether the control is the bare field or the panel, where it is the
		// first child because it was added before the button.
		JTextField text = (JTextField) (control instanceof JTextField ? control : control.getComponent(0));
		text.setText(value == null ? "" : value.toString());
	}
}
