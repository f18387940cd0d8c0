/*
 * Buffers the raw point bytes for one octree node in a growing byte array until they are written
 * to a stream. Ordering entries by size lets a caller pick the smallest or the largest ones first.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The points of one octree node held in memory until they are flushed; entries order by size, smallest first. */
public class CacheEntry implements Comparable<CacheEntry> {

	private final PointFile file;
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	public CacheEntry(PointFile file) {
		this.file = file;
	}

	public PointFile file() {
		return file;
	}

	/** The bytes held. */
	public int size() {
		return data.size();
	}

	void add(byte[] bytes, int offset, int length) {
		data.write(bytes, offset, length);
	}

	public void writeTo(OutputStream out) throws IOException {
		data.writeTo(out);
	}

	@Override
	public int compareTo(CacheEntry other) {
		return Integer.compare(size(), other.size());
	}
}
