package unnamed;

/** The headers and cell renderers of table columns, by column key. */
public final class ColumnFactory {

	private ColumnFactory() {
	}

	/** Each key's header text. */
	public static PropertyMap createHeaders(String[] keys) {
		PropertyMap headers = new PropertyMap();
		for (String key : keys) {
			headers.put(key, Messages2.get("column." + key));
		}
		return headers;
	}

	/** Each key's own renderer where the column has one; the file columns use the table's default renderers. */
	public static PropertyMap createRenderers(String[] keys) {
		return new PropertyMap();
	}
}
