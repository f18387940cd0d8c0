package unnamed;

/** Leftover flag accessor (DESIGN 5). */
public final class SdkControl {

	private SdkControl() {
	}

	/** No preview value: the normal path. */
	public static String getPreview() {
		return null;
	}
}
