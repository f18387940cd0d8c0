/*
 * Splits comma-separated settings text into trimmed items, and those items into key/value pairs
 * split at the first equals sign.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Reads lists kept as text in settings: "a,b,c" and "key=value,key=value". */
public final class ListCodec {

	private ListCodec() {
	}

	/** The comma-separated items, trimmed; empty items are left out. */
	public static List<String> parseList(String text) {
		List<String> items = new ArrayList<>();
		// split already drops trailing empty strings; the isEmpty check also drops blank items in
		// the middle, e.g. "a, ,b" gives [a, b].
		for (String item : text.split(",")) {
			if (!item.trim().isEmpty()) {
				items.add(item.trim());
			}
		}
		return items;
	}

	/** The comma-separated "key=value" pairs; an item without "=" has the value "". */
	public static PropertyMap parseValues(String text) {
		PropertyMap values = new PropertyMap();
		// Null text gives an empty map, whereas parseList itself would throw on null.
		if (text != null) {
			for (String item : parseList(text)) {
				// Only the first '=' splits, so "k=a=b" maps k to "a=b"; an item without one keeps
				// its whole trimmed text as the key.
				int equals = item.indexOf('=');
				values.put(equals < 0 ? item : item.substring(0, equals).trim(),
						equals < 0 ? "" : item.substring(equals + 1).trim());
			}
		}
		return values;
	}
}
