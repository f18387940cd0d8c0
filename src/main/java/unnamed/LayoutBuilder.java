/*
 * Fluent setter chain over the layout, columns, rows and constraints strings; each setter returns
 * this, and a later call replaces an earlier one.
 */
package unnamed;

import net.miginfocom.swing.MigLayout;

/** Builds a group layout: its MigLayout constraints, columns and rows, and its own cell; builds the MigLayout. */
public class LayoutBuilder extends GroupConfig {

	public LayoutBuilder() {
	}

	public LayoutBuilder(String layout, String columns, String rows) {
		this.layout = layout;
		this.columns = columns;
		this.rows = rows;
	}

	/**
	 * columns and rows have the same effect as withColumns and withRows.
	 */
	public LayoutBuilder columns(String constraints) {
		columns = constraints;
		return this;
	}

	public LayoutBuilder rows(String constraints) {
		rows = constraints;
		return this;
	}

	public MigLayout build() {
		// Unset parts become empty strings, which MigLayout takes as its defaults; constraints is
		// not passed here, since it belongs to the group's own cell.
		return new MigLayout(layout == null ? "" : layout, columns == null ? "" : columns, rows == null ? "" : rows);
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
