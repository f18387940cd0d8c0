/*
 * Bundles what a result tab needs: the owning context, the web method the result came from and the
 * tab's presentation. Every field except the table is fixed at construction.
 */
package unnamed;

import javax.swing.Icon;

/** A result view: the context whose table it shows, the web method it came from, its tab's title and icon. */
public class ViewContext implements TabContent {

	private final AppContext4 model;
	private final String webMethod;
	private final String title;
	private final Icon icon;
	private final String tooltip;
	/**
	 * The only mutable field; it is null until setTable is called, so callers of getTable must
	 * allow for null.
	 */
	private SortableTable table;

	public ViewContext(AppContext4 model, String webMethod, String title, Icon icon, String tooltip) {
		this.model = model;
		this.webMethod = webMethod;
		this.title = title;
		this.icon = icon;
		this.tooltip = tooltip;
	}

	public AppContext4 getModel() {
		return model;
	}

	public String getWebMethod() {
		return webMethod;
	}

	public SortableTable getTable() {
		return table;
	}

	public void setTable(SortableTable table) {
		this.table = table;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public Icon getIcon() {
		return icon;
	}

	@Override
	public String getTooltip() {
		return tooltip;
	}
}
