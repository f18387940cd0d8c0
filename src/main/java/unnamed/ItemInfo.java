/*
 * Each constant derives its tooltip key and icon file name from its lowercased name, so POI gives
 * "itemInfo.poi" and "item_poi.png".
 */
package unnamed;

/** The kind of a scan item, shown as an icon with a tooltip. */
public enum ItemInfo {
	VIRTUAL, POI, UHD, PANO;

	private final String key = name().toLowerCase();

	public String getTooltip() {
		return Messages2.get("itemInfo." + key);
	}

	public String getIconName() {
		return "item_" + key + ".png";
	}
}
