package unnamed;

import java.awt.Window;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/** Runs the cache dialog's export command on a target: its values go to a file of their own. */
public final class CommandRunner {

	private CommandRunner() {
	}

	/**
	 * Writes the target's values, one "key=value" line each, to "target-ID.txt" in the data folder; an error is
	 * shown to the user over the parent window.
	 */
	public static void run(Window parent, ColorCapableTarget target, Settings settings, AppContext4 context) {
		Path file = PathNormalizer.getInstance().getDirectory(null).resolve("target-" + target.getId() + ".txt");
		try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			for (Map.Entry<String, Object> entry : target.toPropertyMap().entrySet()) {
				out.write(entry.getKey() + '=' + entry.getValue() + '\n');
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			javax.swing.JOptionPane.showMessageDialog(parent, e.getMessage(), null,
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}
}
