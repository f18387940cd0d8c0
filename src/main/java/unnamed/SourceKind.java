/*
 * Two level sources, plus a helper that passes height lookups on to media.Resolution.
 */
package unnamed;

/** Where the values of a level come from. */
public enum SourceKind {
	ORIG, Z;

	/** The resolution of an image of that height. */
	public static media.Resolution fromHeight(int height) {
		return media.Resolution.fromHeight(height);
	}
}
