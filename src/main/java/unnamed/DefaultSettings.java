package unnamed;

import java.util.DoubleSummaryStatistics;

/** The timing statistics of the views' two update passes, in seconds. */
public final class DefaultSettings {

	private static final DoubleSummaryStatistics STATS_A = new DoubleSummaryStatistics();
	private static final DoubleSummaryStatistics STATS_B = new DoubleSummaryStatistics();

	private DefaultSettings() {
	}

	public static DoubleSummaryStatistics getStatsA() {
		return STATS_A;
	}

	public static DoubleSummaryStatistics getStatsB() {
		return STATS_B;
	}
}
