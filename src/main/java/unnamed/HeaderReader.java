/*
 * Reads one int count, then that many name and value string pairs, into a map. Any failure is
 * reported to the sink, and null is returned.
 */
package unnamed;

import java.io.IOException;

/** Reads the header of a model stream: a count, then that many pairs of name and value texts. */
public final class HeaderReader {

	private HeaderReader() {
	}

	/** The header's values; null, with the error reported, where the stream holds no whole header. */
	public static PropertyMap readHeader(BinaryInput in, MessageSink report) {
		try {
			int count = in.readInt();
			// Each pair needs at least four bytes of length prefixes, so a count above the bytes
			// still available can't be a whole header. It is rejected before any pair is read.
			if (count < 0 || count > in.available()) {
				report.error("invalid header size " + count);
				return null;
			}
			PropertyMap header = new PropertyMap();
			for (int i = 0; i < count; i++) {
				header.put(in.readUTF(), in.readUTF());
			}
			return header;
		} catch (IOException e) {
			// A stream that ends in the middle of a pair lands here too, since EOFException is an
			// IOException.
			report.error("unreadable header: " + e);
			return null;
		}
	}
}
