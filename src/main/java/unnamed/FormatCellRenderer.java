/*
 * Renders list entries through the default renderer, swapping a coordinate format for its name.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows a coordinate format in a list by its name. */
public class FormatCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
		// Values that are not formats, and formats without a name, are shown as they are, through
		// their toString.
		Object shown = value instanceof Formats.Unit format && format.getName() != null ? format.getName() : value;
		return super.getListCellRendererComponent(list, shown, index, selected, focused);
	}
}
