package unnamed;

import java.awt.LayoutManager;

import net.miginfocom.swing.MigLayout;

/** The layout, column and row constraints of a panel (MigLayout). */
public class OptionGroup {

	private final String layout;
	private final String columns;
	private final String rows;

	public OptionGroup(String layout, String columns, String rows) {
		this.layout = layout;
		this.columns = columns;
		this.rows = rows;
	}

	public LayoutManager getLayout() {
		return new MigLayout(layout, columns, rows);
	}
}
