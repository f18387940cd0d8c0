/*
 * Two immutable public longs, set once by the constructor.
 */
package unnamed;

/** What was written: a size in bytes and a count of blocks. */
public class WriteResult {
	public final long size;
	public final long count;

	public WriteResult(long size, long count) {
		this.size = size;
		this.count = count;
	}
}
