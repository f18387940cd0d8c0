package unnamed;

import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * The file tree of the scan window: a tree table over a {@link FileTreeModel} that follows its data source, with
 * headers, renderers, hidden columns and widths by column key.
 */
public class FileTree extends JXTreeTable {

	private static final long serialVersionUID = 1L;

	private final FileTreeModel model;

	public FileTree(TreeDataSource dataSource, FileTreeModel model, Map<String, Object> iconPaths, boolean optionEnabled,
			int optionValue, Map<String, Object> headers, Map<String, Object> renderers, List<String> hiddenColumns,
			Map<String, Object> columnSettings) {
		super(model);
		this.model = model;
		setRootVisible(false);
		setColumnControlVisible(true);
		if (optionEnabled && optionValue > 0) {
			setRowHeight(optionValue);
		}
		setLeafIcon(IconLoader.load((String) iconPaths.get("leaf"), 16));
		String[] keys = model.getColumnKeys();
		for (int i = 0; i < keys.length; i++) {
			TableColumnExt column = getColumnExt(i);
			Object header = headers.get(keys[i]);
			if (header != null) {
				column.setHeaderValue(header);
			}
			if (renderers.get(keys[i]) instanceof TableCellRenderer renderer) {
				column.setCellRenderer(renderer);
			}
		}
		applySettings(columnSettings);
		for (String key : hiddenColumns) {
			int index = convertColumnIndexToView(List.of(keys).indexOf(key));
			if (index >= 0) {
				getColumnExt(index).setVisible(false);
			}
		}
		dataSource.addView(() -> SwingUtilities.invokeLater(this::reload));
	}

	/** Column widths by column key, for the columns shown. */
	public void applySettings(Map<String, Object> widths) {
		String[] keys = model.getColumnKeys();
		for (int i = 0; i < keys.length; i++) {
			int index = convertColumnIndexToView(i);
			if (index >= 0 && widths.get(keys[i]) instanceof Integer width) {
				getColumnExt(index).setPreferredWidth(width);
			}
		}
	}

	/** Shows the model's current tree, all expanded. */
	public void reload() {
		model.reload();
		expandAll();
	}
}
