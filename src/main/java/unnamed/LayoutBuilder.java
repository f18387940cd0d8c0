package unnamed;

import net.miginfocom.swing.MigLayout;

/** Builds a MigLayout from its column and row constraints. */
public class LayoutBuilder {

	private String layout = "";
	private String columns = "";
	private String rows = "";

	public LayoutBuilder layout(String constraints) {
		layout = constraints;
		return this;
	}

	public LayoutBuilder columns(String constraints) {
		columns = constraints;
		return this;
	}

	public LayoutBuilder rows(String constraints) {
		rows = constraints;
		return this;
	}

	public MigLayout build() {
		return new MigLayout(layout, columns, rows);
	}
}
