/*
 * Formats dates and times with SimpleDateFormat, creating a new formatter on each call so that no
 * formatter instance is shared between threads.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Dates and times as text. */
public class DateFormatter {

	/** Formats a date with a pattern. */
	public static String format(Date date, String pattern) {
		// Uses the default time zone and locale; an invalid pattern makes the SimpleDateFormat
		// constructor throw IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(date);
	}

	/** The time of day of a moment, "HH:mm:ss". */
	public static String formatTime(long millis) {
		// 24-hour clock in the default time zone, e.g. 13:05:09.
		return new SimpleDateFormat("HH:mm:ss").format(new Date(millis));
	}

	/** The time since a moment, as {@link Log#formatDuration(long)} writes it. */
	public static String formatElapsed(long startMillis) {
		return Log.formatDuration(Log.now() - startMillis);
	}
}
