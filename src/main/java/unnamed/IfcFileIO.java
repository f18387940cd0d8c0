/*
 * Reads a fixed binary header from the start of a model file: two ints, then two longs, in
 * DataInputStream's big-endian order. prepare then hands out the XML body after the header,
 * limited to the header's content size, and parse turns that body into a DOM. writeHeader writes
 * the same fields back over the file's first bytes. Callers read the header first, because prepare
 * needs its contentSize. They then pass prepare's stream to parse, which closes it. writeHeader
 * writes the fields in readHeader's order, so a header it writes reads back unchanged.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.input.BoundedInputStream;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/** Reads and patches the binary header of a model file and reads its XML content. */
public final class IfcFileIO {

	private IfcFileIO() {
	}

	public static FileHeader readHeader(File file) throws IOException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			FileHeader header = new FileHeader();
			header.writeMode = in.readInt();
			header.writeFlags = in.readInt();
			header.contentSize = in.readLong();
			header.fileSize = in.readLong();
			return header;
		}
	}

	/** The XML content behind the header, as long as the header says it is. */
	public static InputStream prepare(File file, FileHeader header) throws IOException {
		InputStream in = new FileInputStream(file);
		// skipNBytes throws an EOFException when the file is shorter than the header, so a
		// truncated file fails here rather than in the parser.
		in.skipNBytes(FileHeader.SIZE);
		// The bound makes the parser see exactly contentSize bytes, so any bytes stored after the
		// XML body are never read as XML.
		return BoundedInputStream.builder().setInputStream(in).setMaxCount(header.contentSize).get();
	}

	public static Document parse(InputStream in) throws IOException {
		// try (in) closes the caller's stream whether parsing succeeds or throws.
		try (in) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// These features turn off external entities and external DTD loading, so the parse
			// reads only the bytes of the given stream.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return factory.newDocumentBuilder().parse(in);
		} catch (ParserConfigurationException | SAXException e) {
			// Configuration and SAX errors come out as IOException, so callers handle a single
			// exception type.
			throw new IOException(e);
		}
	}

	/** Writes the header over the first bytes of the file. */
	public static void writeHeader(File file, FileHeader header) throws IOException {
		// Mode "rw" opens at offset 0 without truncating, so only the header bytes change and the
		// body stays as it is.
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.writeInt(header.writeMode);
			out.writeInt(header.writeFlags);
			out.writeLong(header.contentSize);
			out.writeLong(header.fileSize);
		}
	}
}
