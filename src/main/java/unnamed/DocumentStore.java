/*
 * Keeps document entries keyed by absolute, normalised path in insertion order, and writes an
 * entry's main fields to a text file next to its document. register and find normalise the same
 * way, so a lookup matches however the path was spelled; store registers the entry before it
 * writes. All methods synchronize on the store.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/** The checked-in documents by file path: registered once checked in; stored entries are written beside their file. */
public class DocumentStore {

	/** The suffix of the file that holds an entry's values beside its document. */
	public static final String ENTRY_SUFFIX = ".entry";

	private final Map<Path, DocumentEntry> entries = new LinkedHashMap<>();

	public synchronized DocumentEntry find(Path file) {
		// Relative paths resolve against the working directory, so find and register match only
		// under the same one.
		return entries.get(file.toAbsolutePath().normalize());
	}

	public synchronized void register(DocumentEntry entry) {
		// Registering the same file again replaces its entry but keeps its first position in the
		// LinkedHashMap.
		entries.put(Paths.get(entry.getFilePath()).toAbsolutePath().normalize(), entry);
	}

	/** Registers the entry and writes its values, one key=value line each, beside its document. */
	public synchronized void store(DocumentEntry entry) {
		register(entry);
		// Example: a document at /data/a.pdf has its values written to /data/a.pdf.entry; this
		// path is not normalised.
		Path file = Paths.get(entry.getFilePath() + ENTRY_SUFFIX);
		try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			// Newlines in notes are escaped so each key stays on one line; other fields are
			// written as they are, and a null value appears as "null".
			out.write("name=" + entry.getName() + "\nstatus=" + entry.getStatus() + "\nstate=" + entry.getDocumentState()
					+ "\nhash=" + entry.getHash() + "\nnotes=" + entry.getNotes().replace("\n", "\\n") + "\n");
		} catch (IOException e) {
			// A write failure is logged with its stack trace, and the entry stays registered in
			// memory.
			Log.logger.error(Log.stackTrace(e));
		}
	}

}
