/*
 * Serializes a target's name, the given counts and the names of its items into a byte array with
 * DataOutputStream, so that it can be read back as a model stream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Writes a loaded model back as a model stream: a header with its name and counts, then each of its items. */
public final class ModelWriter {

	private ModelWriter() {
	}

	public static byte[] write(ColorCapableTarget root, boolean header, boolean items, boolean compress, int primary, int secondary) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			if (header) {
				// Three name/value pairs follow; String.valueOf writes a null name as the text
				// "null".
				out.writeInt(3);
				out.writeUTF("model");
				out.writeUTF(String.valueOf(root.getName()));
				out.writeUTF("primary");
				out.writeUTF(String.valueOf(primary));
				out.writeUTF("secondary");
				out.writeUTF(String.valueOf(secondary));
			}
			// Without items an empty list is used, so the item count is still written, as 0.
			java.util.List<Item> list = items ? root.getItems() : java.util.List.of();
			out.writeInt(list.size());
			for (Item item : list) {
				out.writeUTF(String.valueOf(item.getName()));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}
}
