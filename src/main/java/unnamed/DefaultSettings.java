/*
 * Holds two process-wide DoubleSummaryStatistics that collect timing samples and report count,
 * sum, min, max and average, plus a fixed display default. The accessors return the shared
 * instances themselves, so every caller adds to and reads the same statistics.
 */
package unnamed;

import java.util.DoubleSummaryStatistics;

/** The timing statistics of the views' two update passes, in seconds; default values of the display settings. */
public final class DefaultSettings {

	private static final DoubleSummaryStatistics STATS_A = new DoubleSummaryStatistics();
	private static final DoubleSummaryStatistics STATS_B = new DoubleSummaryStatistics();

	/** The style in which point clouds are drawn: as points. */
	public static final int POINT_STYLE = 0;

	private DefaultSettings() {
	}

	public static DoubleSummaryStatistics getStatsA() {
		return STATS_A;
	}

	public static DoubleSummaryStatistics getStatsB() {
		return STATS_B;
	}
}
