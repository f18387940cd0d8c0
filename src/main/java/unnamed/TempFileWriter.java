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
 * temporary file that replaces the file when the stream is closed.
 */
public class TempFileWriter extends FilterOutputStream {

	private final File file;
	private final File temp;

	public TempFileWriter(File file, int writeMode, int writeFlags) throws IOException {
		this(file, File.createTempFile(file.getName(), ".tmp", file.getAbsoluteFile().getParentFile()), writeMode, writeFlags);
	}

	private TempFileWriter(File file, File temp, int writeMode, int writeFlags) throws IOException {
		super(new DataOutputStream(new FileOutputStream(temp)));
		this.file = file;
		this.temp = temp;
		DataOutputStream data = (DataOutputStream) out;
		data.writeInt(writeMode);
		data.writeInt(writeFlags);
		data.writeLong(0L);
		data.writeLong(0L);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	@Override
	public void close() throws IOException {
		super.close();
		Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
