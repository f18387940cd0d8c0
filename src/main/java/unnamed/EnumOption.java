/*
 * A row whose control is a combo box of enum values: each value is shown by the message its name
 * function looks up, the node's current value is selected, and every selection is written back to
 * the node.
 */
package unnamed;

import java.awt.Component;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;

/** A row that chooses one value of an enum in a combo box, each value shown by its name. */
public class EnumOption<E> extends BaseItem2 {

	private final Supplier<E[]> values;
	private final Function<E, String> name;

	public EnumOption(Messages label, ItemType2 key, ExpressionNode node, Supplier<E[]> values, Function<E, String> name, GroupConfig layout) {
		super(label, key, node, layout);
		this.values = values;
		this.name = name;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected JComponent createControl() {
		// The supplier is called on every build, so the list holds the values as they are at that
		// time.
		JComboBox<E> box = new JComboBox<>(values.get());
		box.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
				// The cast to E holds because the box is filled only from the supplier; a null
				// value, such as an empty selection, shows as empty text.
				return super.getListCellRendererComponent(list, value == null ? "" : Messages2.get(name.apply((E) value)), index, selected,
						focus);
			}
		});
		// The current value is selected before the listener is added, so this first selection does
		// not write back to the node.
		box.setSelectedItem(node.getValue(key));
		box.addActionListener(e -> node.setValue(key, box.getSelectedItem(), true));
		return box;
	}

	@Override
	protected void showValue(JComponent control, Object value) {
		((JComboBox<?>) control).setSelectedItem(value);
	}
}
