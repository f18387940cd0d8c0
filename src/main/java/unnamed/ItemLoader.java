/*
 * Decodes one item record from a BinaryInput into an Item and attaches it to the given session.
 */
package unnamed;

import java.io.IOException;

/**
 * Reads one item of a model stream: its type, format id, format, name, format text, then its 4x4 matrix by rows. An
 * item outside the format filter (its format text not containing it) or the name filter is read and left out (null
 * where the filter drops it is not told apart: the caller counts it as failed).
 */
public final class ItemLoader {

	private ItemLoader() {
	}

	public static Item read(BinaryInput in, Session session, String formatFilter, String filter, boolean textures) throws IOException {
		// Every field is read before filtering, so the stream is left at the start of the next
		// record even when this one is dropped; the read order must match the order the record was
		// written in.
		int type = in.readInt();
		int formatId = in.readInt();
		int format = in.readInt();
		String name = in.readUTF();
		String formatString = in.readUTF();
		double[] values = new double[16];
		for (int i = 0; i < values.length; i++) {
			values[i] = in.readDouble();
		}
		// && binds before ||, so either filter alone drops the item; a null or empty filter
		// matches everything.
		if (formatFilter != null && !formatFilter.isEmpty() && !formatString.contains(formatFilter)
				|| filter != null && !filter.isEmpty() && !name.contains(filter)) {
			return null;
		}
		Item item = new Item(name, null);
		// The integer type is stored in text form.
		item.setType(String.valueOf(type));
		item.setFormatId(formatId);
		item.setFormat(format);
		item.setFormatString(formatString);
		// The 16 values fill the Matrix4d row by row, as the vecmath array constructor takes them.
		item.getMatrix().set(new org.jogamp.vecmath.Matrix4d(values));
		item.setSession(session);
		return item;
	}
}
