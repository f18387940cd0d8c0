/*
 * Writes a target's values as key=value lines. run dumps them to a file in the data folder and
 * shows any error in a dialog. execute adds name, status and notes, writes the entry's file, and
 * then records on the entry a SHA-256 hash of the bytes written and the new status. execute
 * reports success or failure in its return string rather than throwing.
 */
package unnamed;

import java.awt.Window;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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
		// The file name depends only on the id, so exporting the same target again overwrites the
		// earlier file.
		Path file = PathNormalizer.getInstance().getDirectory(null).resolve("target-" + target.getId() + ".txt");
		try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			for (Map.Entry<String, Object> entry : target.toPropertyMap().entrySet()) {
				// Values are joined by string concatenation, so a null value is written as the
				// text "null".
				out.write(entry.getKey() + '=' + entry.getValue() + '\n');
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			javax.swing.JOptionPane.showMessageDialog(parent, e.getMessage(), null,
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Checks a document in: writes the target's values, the notes and the status to the entry's file, and gives the
	 * entry the file's hash and its status (pending where committed to a validation). The result is "OK " and the
	 * file, or "ERROR " and the cause.
	 */
	public static String execute(Window parent, ColorCapableTarget target, Settings workspace, AppContext4 context,
			String name, Path dir, String originalStatus, String status, String notes, DocumentEntry entry,
			boolean commit, String statusText) {
		Path file = Paths.get(entry.getFilePath());
		StringBuilder text = new StringBuilder();
		if (target != null) {
			target.toPropertyMap().forEach((key, value) -> text.append(key).append('=').append(value).append('\n'));
		}
		// Newlines in the notes become a backslash and n, so each field stays on one line.
		text.append("name=").append(name).append("\nstatus=").append(statusText).append("\nnotes=").append(notes.replace("\n", "\\n")).append('\n');
		try {
			// Creates dir and any missing parents, and does not fail when they already exist.
			Files.createDirectories(dir);
			byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
			Files.write(file, bytes);
			// The hash covers exactly the bytes written; %064x pads it to 64 lowercase hex digits,
			// so a digest that starts with zero bits keeps its full width.
			entry.setHash(String.format("%064x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("SHA-256").digest(bytes))));
			// A commit always sets Pending; otherwise statusText is used unless it is empty, in
			// which case originalStatus is kept.
			entry.setStatus(commit ? ResultStatus.Pending.name() : statusText.isEmpty() ? originalStatus : statusText);
			if (commit) {
				entry.setState(DocumentState.PENDING);
			}
			return "OK " + file;
		} catch (IOException | java.security.NoSuchAlgorithmException e) {
			Log.logger.error(Log.stackTrace(e));
			return "ERROR " + e.getMessage();
		}
	}
}
