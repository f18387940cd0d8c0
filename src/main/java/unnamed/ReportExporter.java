package unnamed;

import java.util.Locale;
import java.util.Map;

/** Puts the values of report columns, as text, into a node's column map. */
public final class ReportExporter {

	private ReportExporter() {
	}

	/** Numbers to three decimals, other values as their text; nothing for no value. */
	public static void putValue(ItemType2 key, Object value, Map<ItemType2, String> values) {
		if (value instanceof Double || value instanceof Float) {
			values.put(key, String.format(Locale.ROOT, "%.3f", ((Number) value).doubleValue()));
		} else if (value != null) {
			values.put(key, value.toString());
		}
	}
}
