package unnamed;

/** The default column choices of a table: every column is included, none excluded. */
public final class ColumnFactory {

	private ColumnFactory() {
	}

	public static PropertyMap getDefaultIncluded(String[] columns) {
		PropertyMap included = new PropertyMap();
		if (columns != null) {
			for (String column : columns) {
				included.put(column, Boolean.TRUE);
			}
		}
		return included;
	}

	public static PropertyMap getDefaultExcluded(String[] columns) {
		return new PropertyMap();
	}

	public static PropertyMap buildCountMap(String[] columns) {
		return getDefaultIncluded(columns);
	}

	public static PropertyMap buildFilterMap(String[] columns) {
		return getDefaultExcluded(columns);
	}
}
