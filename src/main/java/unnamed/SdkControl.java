/*
 * A single accessor whose answer is always null.
 */
package unnamed;

/** Leftover flag accessor. */
public final class SdkControl {

	private SdkControl() {
	}

	/** No preview value: the normal path. */
	public static String getPreview() {
		return null;
	}
}
