package unnamed;

/** Tolerances of the fitting jobs, in metres. */
public final class Tolerances {

	/** How far a point may lie from a fitted plane: the plane distance tolerance of the fitting options. */
	public static final double planeFit = 0.001;

	private Tolerances() {
	}
}
