package unnamed;

/** The threshold in use. */
public final class Thresholds {

	public static int value = 50;

	private Thresholds() {
	}
}
