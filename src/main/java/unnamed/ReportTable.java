/*
 * Declares its last view column Boolean, so Swing draws and edits it as a check box, and makes
 * only that column editable. Dragging columns moves this role to whichever column is shown last.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The table of the report window: its last column is a check box, the only editable cell. */
public class ReportTable extends JTable {

	private static final long serialVersionUID = 1L;
	private final MainFrame2 frame;

	public ReportTable(MainFrame2 frame, DefaultTableModel model) {
		super(model);
		this.frame = frame;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == getColumnCount() - 1 ? Boolean.class : Object.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == getColumnCount() - 1;
	}

}
