/*
 * Maps a Duration to a ChronoUnit by thresholds: under a minute gives SECONDS, under an hour
 * MINUTES, under a day HOURS, else DAYS.
 */
package unnamed;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

/** Picks the time unit that shows a duration at a readable scale. */
public class ScaleConverter {

	public static ChronoUnit convert(Duration duration) {
		// The bounds are exclusive: exactly 60 seconds fails this test and yields MINUTES.
		if (duration.compareTo(Duration.ofMinutes(1)) < 0) {
			return ChronoUnit.SECONDS;
		}
		if (duration.compareTo(Duration.ofHours(1)) < 0) {
			return ChronoUnit.MINUTES;
		}
		if (duration.compareTo(Duration.ofDays(1)) < 0) {
			return ChronoUnit.HOURS;
		}
		return ChronoUnit.DAYS;
	}
}
