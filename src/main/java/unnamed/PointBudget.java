/*
 * Holds the point limit of a point view, ten million by default, and whether it applies; the
 * setters accept any value.
 */
package unnamed;

/** The most points a point view draws, and whether that limit is on. */
public class PointBudget {

	private long maxPoints = 10_000_000L;
	private boolean enabled = true;

	public long getMaxPoints() {
		return maxPoints;
	}

	public void setMaxPoints(long maxPoints) {
		this.maxPoints = maxPoints;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
