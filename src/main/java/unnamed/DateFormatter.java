package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Times as text. */
public final class DateFormatter {

	private DateFormatter() {
	}

	/** The time of day of a moment, "HH:mm:ss". */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("HH:mm:ss").format(new Date(millis));
	}

	/** The time since a moment, as {@link Log#formatDuration(long)} writes it. */
	public static String formatElapsed(long startMillis) {
		return Log.formatDuration(Log.now() - startMillis);
	}
}
