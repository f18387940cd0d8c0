/*
 * Wraps a zip stream around the given output. Each write adds one entry holding the text as UTF-8,
 * and close finishes the archive without closing the output.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Writes named text entries into a zip archive. */
public class ArchiveWriter {

	private final ZipOutputStream zip;

	public ArchiveWriter(OutputStream stream) {
		this.zip = new ZipOutputStream(stream);
	}

	public void write(String entryName, String text) throws IOException {
		zip.putNextEntry(new ZipEntry(entryName));
		zip.write(text.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	public void close() throws IOException {
		zip.finish();
	}
}
