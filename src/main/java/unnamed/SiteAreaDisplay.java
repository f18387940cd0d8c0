/*
 * Lists the site-area display choices, each carrying a fixed index.
 */
package unnamed;

/** Which areas of the sites a view shows; the index is the option's place in the display tab, 0 for none picked. */
public enum SiteAreaDisplay {
	DEFAULT(0), NO_SITE_AREAS(1), PREVIEW_SITE_AREAS(2), DISPLAY_ATTACHED_SITE_LOCAL_AREAS(3), DISPLAY_NEAREST_SITE_LOCAL_AREAS(4);

	/**
	 * Equals ordinal() in the declared order, but being stored, it stays the same if the constants
	 * are reordered.
	 */
	private final int index;

	SiteAreaDisplay(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
