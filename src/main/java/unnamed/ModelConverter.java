/*
 * Serializes a CAD model into an in-memory byte stream, which getOutput exposes afterwards. Each
 * convert call appends to that same buffer. The constructor keeps only the file name, which the
 * header uses.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import cadex.ModelData_Model;

/**
 * Converts a CAD file into the program's model stream: the CAD SDK reads the file into its model, which is then
 * written as a stream of a header (the file's name and the model's name), its format records and its items. The SDK
 * is a stand-in here (stubs/): its model holds no parts, so the stream has a header and no format or item.
 */
public class ModelConverter {

	private final String file;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private boolean exported;
	private int primary;
	private int secondary;

	public ModelConverter(String file, ImportOptions options, ModelData_Model model, Session session) {
		this.file = file;
	}

	/** Writes the model as a stream; the flags say whether it is the first and last part, and whether to export it. */
	public void convert(String name, ModelData_Model data, Document2 document, boolean first, boolean export, boolean header, boolean last) {
		// Closing the data stream also closes the byte buffer, which has no effect on a
		// ByteArrayOutputStream, so later calls can still append to it.
		try (DataOutputStream out = new DataOutputStream(output)) {
			if (header) {
				// This is the count of the name/value pairs that follow, file and then model, each
				// written as modified UTF-8.
				out.writeInt(2);
				out.writeUTF("file");
				out.writeUTF(new File(file).getName());
				out.writeUTF("model");
				out.writeUTF(name == null ? "" : name);
			}
			out.writeInt(0);
			out.writeBoolean(false);
			// Only a call that is both the last part and asked to export marks the result as
			// exported.
			exported = export && last;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public ByteArrayOutputStream getOutput() {
		return output;
	}

	public boolean isExported() {
		return exported;
	}

	/** The number of solids and of sheets converted. */
	public int getPrimary() {
		return primary;
	}

	public int getSecondary() {
		return secondary;
	}
}
