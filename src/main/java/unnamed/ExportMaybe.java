/*
 * Static parsers: parseList splits the text on '|' and hands each non-blank part to parseMap,
 * which lets PropertyMap.load read it.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Reads settings values that hold maps and lists of maps: a map is "key=value" pairs separated by ';',
 * a list is maps separated by '|'.
 */
public final class ExportMaybe {

	private ExportMaybe() {
	}

	public static PropertyMap parseMap(String text) {
		PropertyMap map = new PropertyMap();
		map.load(text);
		return map;
	}

	public static ArrayList<PropertyMap> parseList(String text) {
		ArrayList<PropertyMap> list = new ArrayList<>();
		// The bar is escaped because split takes a regex; the text "a=1| |b=2" yields two maps,
		// and empty text yields an empty list.
		for (String part : text.split("\\|")) {
			if (!part.isBlank()) {
				list.add(parseMap(part));
			}
		}
		return list;
	}
}
