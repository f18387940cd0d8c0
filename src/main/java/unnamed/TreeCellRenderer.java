package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Renders a schedule node of a tab's table by its display name, greyed while it is inactive. */
public class TreeCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	private final JTable table;

	public TreeCellRenderer(JTable table) {
		this.table = table;
	}

	@Override
	public Component getTableCellRendererComponent(JTable source, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		Object shown = value instanceof BaseItem ? ((BaseItem) value).getDisplayName() : value;
		Component component = super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
		if (!isSelected) {
			component.setForeground(value instanceof BaseItem && !((BaseItem) value).isActive() ? Color.GRAY : table.getForeground());
		}
		return component;
	}
}
