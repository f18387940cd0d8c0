/*
 * Builds per-column PropertyMaps for setting up a table, each keyed by column name: every column
 * included, nothing excluded, untouched flags, header text from Messages2 and model indices. The
 * count and filter maps are the inclusion and exclusion defaults under other names.
 */
package unnamed;

/** The default column choices of a table (every column included, none excluded), the headers and cell renderers of columns by key, and the per-column maps of a tab's table. */
public final class ColumnFactory {

	private ColumnFactory() {
	}

	public static PropertyMap getDefaultIncluded(String[] columns) {
		PropertyMap included = new PropertyMap();
		// A null array gives an empty map; the header, touch and data builders walk the array
		// directly and throw a NullPointerException on null.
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

	/** Each key's header text. */
	public static PropertyMap createHeaders(String[] keys) {
		PropertyMap headers = new PropertyMap();
		for (String key : keys) {
			// Header text is looked up under "column." plus the key, for example "column.name".
			headers.put(key, Messages2.get("column." + key));
		}
		return headers;
	}

	/** Each key's own renderer where the column has one; the file columns use the table's default renderers. */
	public static PropertyMap createRenderers(String[] keys) {
		return new PropertyMap();
	}


	/** Each column, not yet touched by the user. */
	public static PropertyMap createTouchMap(String[] columns) {
		PropertyMap map = new PropertyMap();
		for (String column : columns) {
			map.put(column, Boolean.FALSE);
		}
		return map;
	}

	/** Each column with its model index. */
	public static PropertyMap createDataMap(String[] columns) {
		PropertyMap map = new PropertyMap();
		for (int i = 0; i < columns.length; i++) {
			// Indices follow the array order, so {"a", "b"} maps a to 0 and b to 1; a repeated
			// name keeps its last index.
			map.put(columns[i], i);
		}
		return map;
	}
}
