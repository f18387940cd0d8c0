/*
 * createComponent builds a Row holding the label and, unless the key is NONE, a control that
 * createControl picks from the value's runtime type; edits go straight to node.setValue.
 * applyStatus maps the node's status for the key onto visibility, enabling and editing. The Row's
 * observer is registered only while the row is shown, and redraws the value and status on the
 * event thread whenever the node reports a change.
 */
package unnamed;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.List;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * One row of an option sheet, bound to a key of a node: a label and a control chosen from the type of the key's value
 * (a check box for a switch, a colour button for a colour, a field for a number or text). The control writes its
 * changes back to the node, shows the node's status for the key and follows the node's changes while it is shown.
 */
public class BaseItem2 extends Element2 {

	protected final Messages label;
	protected final ItemType2 key;
	protected final ExpressionNode node;

	public BaseItem2(Messages label, ItemType2 key, ExpressionNode node, GroupConfig layout) {
		this.label = label;
		this.key = key;
		this.node = node;
		// Without a layout, the row has no layout constraints.
		cell = layout == null ? null : layout.getConstraints();
	}

	public BaseItem2(Messages label, ItemType2 key, ExpressionNode node) {
		this(label, key, node, null);
	}

	public ExpressionNode getNode() {
		return node;
	}

	@Override
	public void appendDescription(List<String> lines, int indent) {
		// A row without a key adds no line to the description.
		if (key == ExpressionNode.NONE) {
			return;
		}
		Object value = node.getValue(key);
		lines.add(indent(indent) + text(label) + (value == null ? "" : ": " + value));
	}

	@Override
	public JComponent createComponent() {
		Row row = new Row();
		String shown = text(label);
		if (!shown.isEmpty()) {
			row.add(new JLabel(shown));
		}
		if (key != ExpressionNode.NONE) {
			row.control = createControl();
			row.add(row.control);
			applyStatus(row, row.control);
		}
		return row;
	}

	/** The control of the key's value. */
	protected JComponent createControl() {
		Object value = node.getValue(key);
		if (value instanceof Boolean) {
			JCheckBox box = new JCheckBox();
			box.setSelected((Boolean) value);
			box.addActionListener(e -> node.setValue(key, box.isSelected(), true));
			return box;
		}
		if (value instanceof Color) {
			JButton button = new JButton(" ");
			button.setBackground((Color) value);
			button.addActionListener(e -> {
				Color chosen = JColorChooser.showDialog(button, text(label), button.getBackground());
				if (chosen != null) {
					button.setBackground(chosen);
					node.setValue(key, chosen, true);
				}
			});
			return button;
		}
		// Any other value, null included, gets a text field, whose text is sent when Enter is
		// pressed.
		JTextField field = new JTextField(value == null ? "" : value.toString(), 10);
		field.addActionListener(e -> {
			// Parsed against the value the node holds now, not the one shown when the field was
			// made.
			Object typed = parse(field.getText(), node.getValue(key));
			// Text that is not a number of the value's type is dropped, and the field keeps
			// showing it.
			if (typed != null) {
				node.setValue(key, typed, true);
			}
		});
		return field;
	}

	/** The text as a value of the old value's type; null where it is no such value. */
	static Object parse(String text, Object old) {
		try {
			// With old value 3, " 7 " gives 7 and "7.5" gives null; with old value 2.5, "7" gives
			// 7.0. Any old value that is not a number takes the text unchanged.
			if (old instanceof Integer) {
				return Integer.valueOf(text.trim());
			}
			if (old instanceof Long) {
				return Long.valueOf(text.trim());
			}
			if (old instanceof Number) {
				return Double.valueOf(text.trim());
			}
			return text;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Shows the value on the control. */
	protected void showValue(JComponent control, Object value) {
		if (control instanceof JCheckBox) {
			((JCheckBox) control).setSelected(Boolean.TRUE.equals(value));
		} else if (control instanceof JTextField) {
			((JTextField) control).setText(value == null ? "" : value.toString());
		} else if (control instanceof JButton && value instanceof Color) {
			control.setBackground((Color) value);
		}
	}

	private void applyStatus(JComponent row, JComponent control) {
		ControlState state = node.getStatus(key, node.getValue(key));
		row.setVisible(state != ControlState.HIDDEN);
		// A read-only check box or colour button is disabled; a text field is handled below
		// instead.
		control.setEnabled(state != ControlState.DISABLED && state != ControlState.READ_ONLY || control instanceof JTextField);
		if (control instanceof JTextField) {
			((JTextField) control).setEditable(state == null || state == ControlState.ENABLED);
			control.setEnabled(state != ControlState.DISABLED);
		}
	}

	/** The row: it follows the node's changes of its key while it is shown. */
	private class Row extends JPanel {
		private static final long serialVersionUID = 1L;
		private JComponent control;
		/**
		 * Node changes may be reported on any thread, so the update is moved onto the event
		 * thread.
		 */
		private final Observer observer = (source, value) -> SwingUtilities.invokeLater(() -> {
			showValue(control, node.getValue(key));
			applyStatus(this, control);
		});

		Row() {
			super(new FlowLayout(FlowLayout.LEFT, 4, 1));
		}

		@Override
		public void addNotify() {
			super.addNotify();
			if (control != null) {
				// Registered only while the row is in a shown hierarchy and removed in
				// removeNotify, so a closed sheet stops following the node. A row without a
				// control never registers.
				node.addObserver(key, observer);
			}
		}

		@Override
		public void removeNotify() {
			if (control != null) {
				node.removeObserver(key, observer);
			}
			super.removeNotify();
		}
	}
}
