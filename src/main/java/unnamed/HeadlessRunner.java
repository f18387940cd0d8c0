/*
 * Serves the application context when there is no display. Dialogs become lines on the output
 * stream, and confirmations read one line of input. A session is built from the file path in the
 * options, and running it loads it and returns success. The default constructor binds the console;
 * the second takes any reader and stream.
 */
package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * The context of a run without a display: it answers the dialogs on the console, takes the project from the
 * options and runs the session without windows.
 */
public class HeadlessRunner extends AppContext4 {

	private final BufferedReader in;
	private final PrintStream out;

	public HeadlessRunner() {
		this(new BufferedReader(new InputStreamReader(System.in, Charset.defaultCharset())), System.out);
	}

	public HeadlessRunner(BufferedReader in, PrintStream out) {
		this.in = in;
		this.out = out;
	}

	/** A run is headless where there is no display. */
	public static boolean isHeadless(String[] args) {
		// Only the graphics environment decides; the arguments take no part.
		return GraphicsEnvironment.isHeadless();
	}

	@Override
	public void showDialog(Messages title, Messages message, MessageType type, Object extra) {
		// Extra detail is printed only when it is a string.
		out.println(type + ": " + title + ": " + message + (extra instanceof String ? " (" + extra + ")" : ""));
	}

	@Override
	public boolean askConfirm(Messages title, Messages message, MessageType type) {
		out.println(type + ": " + title + ": " + message + " [y/N]");
		try {
			String answer = in.readLine();
			// Only an answer starting with y, in either case and after trimming, confirms. End of
			// input, an empty line or a read error declines.
			return answer != null && answer.trim().toLowerCase().startsWith("y");
		} catch (IOException e) {
			return false;
		}
	}

	/** The session of the project that the options name; none where they name none. */
	@Override
	public Session createSession(Map<String, String> options, Settings settings, Catalog2 catalog) {
		String file = options.get(AppLauncher.fileKey);
		if (file == null) {
			// Without a project path, the exit code is printed and no session is made, so callers
			// must handle null.
			out.println(ExitCode.NO_PROJECT);
			return null;
		}
		// A session is created even when the project can't be opened, with a null project and
		// name.
		PackageInfo project = PackageInfo.open(java.nio.file.Paths.get(file), false);
		return new Session(java.util.UUID.randomUUID(), project, project == null ? null : project.getName(),
				Settings.getLanguage(), options);
	}

	@Override
	public ExitCode runSession(Settings settings, Session session, Map<String, String> options) {
		// Success is returned whatever the load does, unless it throws.
		session.load(null);
		return ExitCode.SUCCESS;
	}
}
