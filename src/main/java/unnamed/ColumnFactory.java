package unnamed;

/** Builds the per-column maps of a tab's table. */
public class ColumnFactory {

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
			map.put(columns[i], i);
		}
		return map;
	}
}
