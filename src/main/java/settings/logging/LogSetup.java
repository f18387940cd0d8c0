/*
 * Call init once at start. It stamps Log.startTime with the current time and then logs a debug
 * line.
 */
package settings.logging;

import unnamed.Log;

/** Starts the log of a console run (log4j is configured from the classpath). */
public final class LogSetup {

	private LogSetup() {
	}

	public static void init() {
		Log.startTime = Log.now();
		Log.logger.debug("log started");
	}
}
