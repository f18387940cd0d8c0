/*
 * Holds what FileSystems.get found: the reference, the file system that found it and the classpath
 * URL. getText opens the URL again on every call and decodes all its bytes as UTF-8, so the whole
 * file is read into memory.
 */
package files;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A file found by a {@link FileSystems}: its reference, its text and where to read it from. */
public class Resource {

	private final FileSystems fileSystem;
	private final FileRef file;
	private final URL url;
	Resource(FileSystems fileSystem, FileRef file, URL url) {
		this.fileSystem = fileSystem;
		this.file = file;
		this.url = url;
	}

	public FileRef getFile() {
		return file;
	}

	public FileSystems getFileSystem() {
		return fileSystem;
	}

	/** Where the file's bytes are read from (its URL). */
	public URL getReader() {
		return url;
	}

	/** The file's text (UTF-8). */
	public String getText() throws IOException {
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Override
	public String toString() {
		return String.valueOf(file);
	}
}
