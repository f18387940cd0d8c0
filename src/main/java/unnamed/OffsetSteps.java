/*
 * Copies the offsets both in and out, so callers never share its array.
 */
package unnamed;

/** An ascending series of offsets. */
public class OffsetSteps {

	private final float[] steps;

	public OffsetSteps(float... steps) {
		this.steps = steps.clone();
	}

	public float[] getSteps() {
		return steps.clone();
	}
}
