/*
 * An output stream that writes into a temporary file beside the target and moves that file over
 * the target on close, unless a write failed.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Writes a model file anew: a header with the given mode and flags (sizes still zero), then the content, into a
 * temporary file that replaces the file when the stream is closed after every write succeeded.
 */
public class TempFileWriter extends FilterOutputStream {

	private final File file;
	private final File temp;
	private boolean failed;

	public TempFileWriter(File file, int writeMode, int writeFlags) throws IOException {
		// The temporary file sits in the target's folder, so the final move stays on one file
		// system; createTempFile rejects a target name shorter than three characters with
		// IllegalArgumentException.
		this(file, File.createTempFile(file.getName(), ".tmp", file.getAbsoluteFile().getParentFile()), writeMode, writeFlags);
	}

	private TempFileWriter(File file, File temp, int writeMode, int writeFlags) throws IOException {
		super(new DataOutputStream(new FileOutputStream(temp)));
		this.file = file;
		this.temp = temp;
		// out is the DataOutputStream made just above, so the header can be written through it.
		DataOutputStream data = (DataOutputStream) out;
		// Header layout: two ints, then two longs left at zero, 24 bytes in all before the
		// content.
		data.writeInt(writeMode);
		data.writeInt(writeFlags);
		data.writeLong(0L);
		data.writeLong(0L);
	}

	@Override
	public void write(int b) throws IOException {
		try {
			out.write(b);
		} catch (IOException e) {
			// Marks the failure so close deletes the temporary file instead of replacing the
			// target.
			failed = true;
			throw e;
		}
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		try {
			// Writes the whole slice at once instead of FilterOutputStream's byte-by-byte default.
			out.write(b, off, len);
		} catch (IOException e) {
			failed = true;
			throw e;
		}
	}

	@Override
	public void close() throws IOException {
		// Flushes and closes first, so the content is complete before the move; if this throws,
		// the temporary file stays and the target is untouched.
		super.close();
		if (failed) {
			Files.deleteIfExists(temp.toPath());
			return;
		}
		// REPLACE_EXISTING overwrites the target if it is already there.
		Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
