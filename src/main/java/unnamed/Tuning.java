package unnamed;

/** Weights and bounds of the view tuning. */
public final class Tuning {

	public static float weight = 1f;
	public static int lowerBound;
	public static int upperBound = 100;

	private Tuning() {
	}
}
