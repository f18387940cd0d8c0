/*
 * Prints the octree description to the caller's stream, one key=value line per fact, followed by
 * the element info entries in the order of their map.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Map;

/** Writes the description of an octree: its cube, leaf size, file layout and the element's facts, "key=value". */
public final class OctreeWriter {

	private OctreeWriter() {
	}

	public static void write(Bounds bounds, OutputStream out, int pointsPerLeaf, Format format, RunConfig config,
			ElementInfo info) throws IOException {
		PrintWriter writer = new PrintWriter(out);
		writer.println("origin=" + bounds.getOrigin().x + " " + bounds.getOrigin().y + " " + bounds.getOrigin().z);
		writer.println("size=" + bounds.getSize());
		writer.println("pointsPerLeaf=" + pointsPerLeaf);
		writer.println("format=" + format);
		writer.println("bytesPerPoint=" + config.blockSizing.bytesPerPoint());
		for (Map.Entry<String, Object> entry : info.entrySet()) {
			writer.println(entry.getKey() + "=" + entry.getValue());
		}
		writer.flush();
		// PrintWriter swallows I/O errors, so checkError after the flush is the only way a failed
		// write surfaces; the stream itself is left open.
		if (writer.checkError()) {
			throw new IOException("The octree description could not be written");
		}
	}
}
