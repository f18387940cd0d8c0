/*
 * Collects the state of one write of a merged data file. Callers fill bounds, writeMode,
 * blockTotal, dataStream and dataSupplier, call prepare to verify them, then call writeTo, finish
 * and release. The file holds an int block count, the header bytes buffered in dataStream, then
 * whatever dataSupplier writes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

/**
 * The state of a page-cache run over a scene of type T: its settings, the cube it covers and the merged data file
 * it writes (the block count, the block headers, then the data the supplier writes).
 */
public class SceneContext<T> {

	public static final int WRITE_MODE = 1;

	public final RunConfig config;
	public Bounds bounds;
	public int writeMode;
	public int blockTotal;
	public ByteArrayOutputStream dataStream;
	public long dataSize;
	/** Writes the blocks' data to the data file; the bytes written. */
	public LongSupplier dataSupplier;
	private final Class<T> type;
	private long startTime;

	public SceneContext(Class<T> type, Object parent, RunConfig config) {
		this.type = type;
		this.config = config;
	}

	public void setStartTime(long time) {
		startTime = time;
	}

	/** Makes the cache folder. */
	public void initialize() {
		config.inputDir.toFile().mkdirs();
	}

	/** The file that describes the octree. */
	public File getOutputFile() {
		return config.inputDir.resolve("octree.txt").toFile();
	}

	/** Checks that the data file can be written. */
	public void prepare() {
		// All three must be set: writeMode must equal WRITE_MODE, or writeTo would fail on a null
		// stream or supplier.
		if (writeMode != WRITE_MODE || dataStream == null || dataSupplier == null) {
			throw new IllegalStateException("The data file of " + type.getSimpleName() + " is not set up");
		}
	}

	/** Writes the data file; the bytes written. */
	public long writeTo(DataOutputStream out, Consumer<Long> progress) throws IOException {
		out.writeInt(blockTotal);
		dataStream.writeTo(out);
		// The supplier writes the block data itself and reports its byte count, which is then
		// passed to progress.
		long data = dataSupplier.getAsLong();
		progress.accept(data);
		// The total is 4 bytes for the count, plus the header bytes, plus the data; e.g. 12 header
		// bytes and 1000 data bytes give 1016.
		return Integer.BYTES + dataStream.size() + data;
	}

	/** Logs how long the run took. */
	public void finish() {
		Log.logger.info(type.getSimpleName() + " written in " + Log.formatDuration(Log.now() - startTime));
	}

	/**
	 * Drops the buffer and the supplier so their memory can be reclaimed; prepare fails afterwards
	 * until both are set again.
	 */
	public void release() {
		dataStream = null;
		dataSupplier = null;
	}
}
