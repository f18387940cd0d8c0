/*
 * Captures what Log.logger emits through a temporary Log4j appender and checks Stopwatch's
 * threshold logging. A checkpoint under its threshold logs nothing, while a reset over its
 * threshold logs once and restarts the timer at the returned time.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

class StopwatchTest {

	@Test
	void logsTheElapsedTimeOnlyOncePastTheThreshold() {
		List<String> logged = new ArrayList<>();
		AbstractAppender appender = new AbstractAppender("stopwatch-test", null, null, true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent event) {
				logged.add(event.getMessage().getFormattedMessage());
			}
		};
		appender.start();
		Logger logger = (Logger) Log.logger;
		logger.addAppender(appender);
		try {
			Stopwatch stopwatch = new Stopwatch();
			// Moving startTime back by 500 makes half a second appear elapsed without sleeping:
			// that is under the threshold of 60000 and over the threshold of 100.
			stopwatch.startTime -= 500;
			stopwatch.checkpointIfOver("under", 60_000);
			assertTrue(logged.isEmpty());

			long reset = stopwatch.resetTimerIfOver("over", 100);
			assertEquals(1, logged.size());
			assertTrue(logged.get(0).startsWith("over") && logged.get(0).endsWith(" ms"), logged.get(0));
			assertEquals(reset, stopwatch.startTime);
		} finally {
			logger.removeAppender(appender);
		}
	}
}
