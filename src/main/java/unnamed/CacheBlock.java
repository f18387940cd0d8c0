/*
 * Collects points of 16 bytes each in a byte buffer and then spreads them over per-leaf CacheEntry
 * objects of an octree. A caller resets the block, calls fill with the tree, puts points until
 * isFull, and then calls write with the shared cache map. flush later appends an entry's bytes to
 * its leaf's file. The written and pending byte counts let a caller compare what was placed
 * against getExpected.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * A reusable block of points read from an input file (x, y, z as floats and packed RGB, as {@link BlockSizing}
 * lays them out), on its way to the octree. The first and the last block of a file say so.
 */
public class CacheBlock {

	public String name;
	public boolean logStart;
	public boolean logEnd;
	/**
	 * Holds count points, each packed as three floats and an int, so it needs room for capacity
	 * times 16 bytes.
	 */
	private final ByteBuffer buffer;
	private final int capacity;
	private PointFile root;
	private int depth;
	private int count;
	/**
	 * Bytes of the points that write skipped because they lie outside the root's cube; reset sets
	 * it back to zero.
	 */
	private int pending;

	public CacheBlock(String name, ByteBuffer buffer, int capacity) {
		this.name = name;
		this.buffer = buffer;
		this.capacity = capacity;
	}

	/** Makes the block empty for its next use. */
	public void reset() {
		buffer.clear();
		count = 0;
		pending = 0;
		name = "";
		logStart = false;
		logEnd = false;
	}

	/** Starts filling the block for the octree whose root and leaf depth are given. */
	void fill(String fileName, PointFile treeRoot, int leafDepth) {
		name = fileName;
		root = treeRoot;
		depth = leafDepth;
	}

	boolean isFull() {
		return count >= capacity;
	}

	void put(float x, float y, float z, int rgb) {
		buffer.putFloat(x).putFloat(y).putFloat(z).putInt(rgb);
		count++;
	}

	/**
	 * Sorts the block's points into the cache entries of their octree leaves (new entries as needed); the scratch
	 * array takes the block's bytes. The bytes written; a point outside the tree's cube stays pending.
	 */
	public int write(Map<PointFile, CacheEntry> cache, byte[] scratch) throws IOException {
		int size = 16;
		int bytes = count * size;
		// Flipping makes the filled buffer readable from position zero; the scratch array must
		// hold at least count times 16 bytes.
		buffer.flip();
		buffer.get(scratch, 0, bytes);
		ByteBuffer points = ByteBuffer.wrap(scratch, 0, bytes);
		int written = 0;
		for (int i = 0; i < count; i++) {
			float x = points.getFloat();
			float y = points.getFloat();
			float z = points.getFloat();
			// The colour is only skipped here; the whole 16-byte record, colour included, is
			// copied from scratch into the entry below.
			points.getInt();
			if (!root.contains(x, y, z)) {
				pending += size;
				continue;
			}
			// root.add returns the leaf for the point at the given depth; each distinct leaf gets
			// one CacheEntry in the map.
			PointFile leaf = root.add(x, y, z, depth);
			// Point 3 starts at byte 48 of scratch, so bytes 48 to 63 go into that leaf's entry.
			cache.computeIfAbsent(leaf, CacheEntry::new).add(scratch, i * size, size);
			written += size;
		}
		return written;
	}

	/** The bytes of points that are not in the tree's cube. */
	public int getPendingCount() {
		return pending;
	}

	/** The bytes the block holds. */
	public int getExpected() {
		return count * 16;
	}

	/** Appends the entry's points to the node's file. */
	public static void flush(PointFile file, OutputStream unused, CacheEntry entry) throws IOException {
		// The file is opened in append mode, so repeated flushes of a leaf add to what earlier
		// flushes wrote.
		try (OutputStream out = new FileOutputStream(file.getFile(), true)) {
			entry.writeTo(out);
		}
	}
}
