/*
 * Wraps a single log4j logger behind static helpers: level shortcuts, stack traces as text,
 * durations as text, timing from a start time, listing recent log files and adding a file output
 * at run time. The start time is set when the class loads and reset by init, while the timing
 * methods take the start as an argument. The four stack-trace methods under other names all go
 * through stackTrace, and attach changes the live log4j configuration, so lines logged afterwards
 * also reach the new file.
 */
package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.io.StringWriter;

import java.nio.file.Path;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.apache.logging.log4j.Logger;

/** The program's log: one log4j logger and the text helpers the classes log with. */
public final class Log {

	/**
	 * Public and mutable; the helpers read it at each call, so assigning another logger moves all
	 * of them, and attach adds its file under this logger's name.
	 */
	public static Logger logger = LogManager.getLogger("unnamed");

	/** When this run started, in milliseconds. */
	public static long startTime = now();

	/** The folder of the log files: .unnamed/logs in the user's home. */
	public static File logDirectory = new File(
			System.getProperty("user.home") + File.separator + ".unnamed" + File.separator + "logs");

	private Log() {
	}

	/** Starts the log of a tool run under its name. */
	public static void init(String name) {
		// Resets the shared start time to this call; logDuration and logElapsed take their own
		// start instead.
		startTime = now();
		logger.info(name);
	}

	public static void info(String message) {
		logger.info(message);
	}

	public static long currentTime() {
		return now();
	}

	/** Logs how long something took since the start time. */
	public static void logDuration(String what, long startTime) {
		// The parameter hides the field of the same name, so the time counts from the caller's
		// value; it is logged at debug level, while logElapsed logs at info.
		logger.debug(what + " " + formatDuration(now() - startTime));
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	/** The stack trace of a throwable as text. */
	public static String stackTrace(Throwable throwable) {
		if (throwable == null) {
			return "";
		}
		StringWriter text = new StringWriter();
		// The autoflush writer fills the StringWriter as printStackTrace runs, causes included.
		throwable.printStackTrace(new PrintWriter(text, true));
		return text.toString();
	}

	public static String format(Throwable throwable) {
		return stackTrace(throwable);
	}

	public static String describe(Throwable throwable) {
		return stackTrace(throwable);
	}

	public static String stackTraceOf(Throwable throwable) {
		return stackTrace(throwable);
	}

	public static String getStackTrace(Throwable throwable) {
		return stackTrace(throwable);
	}

	/** A duration in milliseconds as text: "850 ms" below a second, else "h:mm:ss.mmm". */
	public static String formatDuration(long millis) {
		// Negative durations fall into this branch too, e.g. -5 gives "-5 ms".
		if (millis < 1000) {
			return millis + " ms";
		}
		// Example: 3723456 ms is 3723 s, so 1 hour, 2 minutes, 3 seconds and 456 ms, giving
		// "1:02:03.456"; hours do not wrap at 24.
		long seconds = millis / 1000;
		return String.format("%d:%02d:%02d.%03d", seconds / 3600, seconds / 60 % 60, seconds % 60, millis % 1000);
	}

	public static void trace(String message) {
		logger.trace(message);
	}

	/** The newest log files of a folder, newest first, at most count of them. */
	public static File[] getLogFiles(File directory, int count) {
		// listFiles gives null for a missing or unreadable folder, and that ends up as an empty
		// array, like a null folder.
		File[] files = directory == null ? null : directory.listFiles(file -> file.isFile() && file.getName().endsWith(".log"));
		if (files == null) {
			return new File[0];
		}
		// Most recently modified first, so copyOf keeps the newest count files; a count above the
		// number of files keeps them all, and a negative count makes copyOf throw.
		Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
		return Arrays.copyOf(files, Math.min(count, files.length));
	}

	/** Logs a text with the time elapsed since a start time. */
	public static void logElapsed(String text, long since) {
		// The text is joined directly to the duration, so "Loaded in " with 850 ms gives "Loaded
		// in 850 ms".
		logger.info(text + formatDuration(now() - since));
	}

	/**
	 * Adds a file to the log: from now on the log is written to that file too, at the given level and above.
	 * Returns the path of the file.
	 */
	public static Path attach(Path file, Level level) {
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		Configuration config = context.getConfiguration();
		// Naming the appender by the absolute path keeps the appenders of different files apart.
		String name = "run-" + file.toAbsolutePath();
		// Each line is written as the date, the level padded to five characters, then the message.
		Appender appender = FileAppender.newBuilder().setName(name).withFileName(file.toString())
				.setLayout(PatternLayout.newBuilder().withPattern("%d %-5p %m%n").withConfiguration(config).build())
				.setConfiguration(config).build();
		// Started before it is added, so it is ready once the loggers are updated.
		appender.start();
		config.addAppender(appender);
		// getLoggerConfig gives the config of this name or, where there is none, of its nearest
		// parent, often the root; the level sets the lowest level passed to the file.
		config.getLoggerConfig(logger.getName()).addAppender(appender, level, null);
		// Loggers pick up configuration changes only after updateLoggers.
		context.updateLoggers();
		return file;
	}

	/** Leftover flag accessor: non-null keeps the callers on their normal path. */
	public static Logger current() {
		return logger;
	}

}
