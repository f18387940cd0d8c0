package unnamed;

/** Builds a group layout: its MigLayout constraints, columns and rows, and its own cell. */
public class LayoutBuilder extends GroupConfig {

	public LayoutBuilder() {
	}

	public LayoutBuilder(String layout, String columns, String rows) {
		this.layout = layout;
		this.columns = columns;
		this.rows = rows;
	}

	public LayoutBuilder withLayout(String value) {
		layout = value;
		return this;
	}

	public LayoutBuilder withColumns(String value) {
		columns = value;
		return this;
	}

	public LayoutBuilder withRows(String value) {
		rows = value;
		return this;
	}

	public LayoutBuilder withConstraints(String value) {
		constraints = value;
		return this;
	}
}
