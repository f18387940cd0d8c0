/*
 * Keys of the point view's render and debug options, usable wherever an ItemType2 key is expected.
 */
package unnamed;

/** The render and debug options of the 3-D point view. */
public enum RenderOption implements ItemType2 {
	METHOD, WALK_METHOD, OLD_SORT, RANGE_START, RANGE_END, OVERLAP, INFLATE, GO_BEHIND, BY_TAN, MAX_POINTS, HISTO_POINTS, HISTO_SPIKES,
	HISTO, FREEZE_UPDATE, SHOW_FRUSTUM, SHOW_BB, COLORIZE_NODES, PERF;

	/** The option the key is, or null where it is another key. */
	public static RenderOption forKey(ItemType2 key) {
		// A null key also gives null.
		return key instanceof RenderOption ? (RenderOption) key : null;
	}
}
