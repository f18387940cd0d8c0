/*
 * Collects messages as level/text pairs in arrival order under the object's lock, so loader
 * threads can publish while another thread reads one level back. error and logMessage also write
 * to the program log, while log writes only there. Progress is a separate volatile value set by
 * setProgress.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;

/** Where a loader reports: its messages by level (errors, infos, details), the progress in percent, and the log. */
public class MessageSink {

	public static final String ERROR = "error", INFO = "info";

	private final List<String[]> messages = new ArrayList<>();
	/**
	 * Volatile, so a write from the loading thread is seen by other threads without locking.
	 */
	private volatile float progress;

	public synchronized void publish(String level, Object message) {
		// String.valueOf turns a null message into "null" and other objects into their toString.
		messages.add(new String[] { level, String.valueOf(message) });
	}

	public void error(String text) {
		publish(ERROR, text);
		Log.logger.error(text);
	}

	public void info(String text) {
		publish(INFO, text);
	}

	public void add(Messages message) {
		publish(EventDispatcher.DETAIL, message);
	}

	public void addException(Exception exception) {
		error(Log.stackTrace(exception));
	}

	public void log(Level level, String text) {
		Log.logger.log(level, text);
	}

	public void logMessage(Level level, String text) {
		// Levels are stored by lower-cased name, so Level.ERROR matches ERROR and Level.INFO
		// matches INFO in getMessages.
		publish(level.name().toLowerCase(), text);
		log(level, text);
	}

	public void setProgress(float percent) {
		progress = percent;
	}

	/** The texts of one level, in the order they came. */
	public synchronized List<String> getMessages(String level) {
		List<String> texts = new ArrayList<>();
		for (String[] message : messages) {
			// Compared with equals, so the level must match exactly, case included.
			if (message[0].equals(level)) {
				texts.add(message[1]);
			}
		}
		return texts;
	}
}
