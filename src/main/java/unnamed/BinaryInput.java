/*
 * Reads numbers, booleans and texts from a byte stream while counting the bytes consumed, so a
 * caller can tell the offset of the next field.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.input.CountingInputStream;

/** A binary model stream, read in Java's data format (big-endian numbers, modified UTF-8 texts), with its position. */
public class BinaryInput {

	private final CountingInputStream counter;
	private final DataInputStream in;

	public BinaryInput(InputStream stream) {
		// The counter sits under the data stream, so every byte the data reads take is counted;
		// getPosition is thus the offset of the next value, e.g. 12 after an int and a double.
		counter = new CountingInputStream(stream);
		in = new DataInputStream(counter);
	}

	public BinaryInput(byte[] data) {
		this(new ByteArrayInputStream(data));
	}

	/** The bytes left to read without blocking. */
	public int available() throws IOException {
		return in.available();
	}

	/** The number of bytes read so far. */
	public long getPosition() {
		return counter.getByteCount();
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public double readDouble() throws IOException {
		return in.readDouble();
	}

	public boolean readBoolean() throws IOException {
		return in.readBoolean();
	}

	public String readUTF() throws IOException {
		return in.readUTF();
	}
}
