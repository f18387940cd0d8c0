/*
 * Fills point blocks from input files on several workers and hands the full blocks to a shared
 * queue. Workers poll files from a shared deque and take empty blocks from the pool, sleeping 5 ms
 * at a time while paused or while none is free. They add points until a block is full, then move
 * it from the filling queue to the filled queue. A worker's failure is recorded and stops the
 * others before their next file; done is set once all workers end.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * Reads the input files of a page-cache run into blocks on parallel workers: a worker takes an empty block from
 * the pool (waiting while there is none or the run is paused), fills it with a file's points and queues it for the
 * flusher.
 */
public class BlockReader {

	/** Set while memory is short: the workers wait before they take another block. */
	public volatile boolean paused;
	private final ExecutorService executor;
	private final Queue<CacheBlock> filled;
	private final List<CacheBlock> pool;
	private final RunConfig config;
	private final PointFile root;
	private final Queue<CacheBlock> filling = new ConcurrentLinkedQueue<>();
	private final AtomicLong points = new AtomicLong();
	private final AtomicInteger filesRead = new AtomicInteger();
	private volatile int fileCount;
	private volatile Exception error;
	private volatile boolean done;
	private Consumer<String> messages = text -> {
	};

	public BlockReader(ExecutorService executor, int bufferSize, Queue<CacheBlock> filled, List<CacheBlock> pool,
			RunConfig config, PointFile root) {
		this.executor = executor;
		this.filled = filled;
		this.pool = pool;
		this.config = config;
		this.root = root;
	}

	public void start(PageCache.ProgressListener listener, Consumer<String> sink) {
		messages = sink;
	}

	/** Reads the files on the given number of workers; the future completes when all are read. */
	public CompletableFuture<Void> submit(Deque<InputFile> files, long expected, int limit, int threads) {
		// Set before the workers start, so getProgress has its divisor; at least one worker runs
		// even when threads is zero or less.
		fileCount = files.size();
		List<CompletableFuture<Void>> workers = new ArrayList<>();
		for (int i = 0; i < Math.max(1, threads); i++) {
			workers.add(CompletableFuture.runAsync(() -> readAll(files), executor));
		}
		return CompletableFuture.allOf(workers.toArray(new CompletableFuture[0])).whenComplete((result, failure) -> {
			if (failure != null) {
				// The cause of a worker's failure becomes error, or is wrapped where it is not an
				// Exception; done is set after error, so a reader that sees done sees the error
				// too.
				error = failure.getCause() instanceof Exception ? (Exception) failure.getCause() : new Exception(failure);
			}
			done = true;
		});
	}

	private void readAll(Deque<InputFile> files) {
		while (true) {
			InputFile file;
			// Workers share the deque, so polls are serialized on it.
			synchronized (files) {
				file = files.poll();
			}
			if (file == null || error != null) {
				return;
			}
			try {
				read(file);
			} catch (IOException | InterruptedException e) {
				error = e;
				messages.accept(e.getMessage());
				// Thrown so this worker's future fails and the combined future from submit
				// completes with a failure.
				throw new IllegalStateException(e);
			}
			filesRead.incrementAndGet();
		}
	}

	private void read(InputFile file) throws IOException, InterruptedException {
		String name = file.getFile().getName();
		// A one-element array, so the point callback can swap in a fresh block; logStart and
		// logEnd mark a file's first and last block.
		CacheBlock[] block = { take(name) };
		block[0].logStart = true;
		file.read((x, y, z, rgb) -> {
			if (block[0].isFull()) {
				send(block[0]);
				try {
					block[0] = take(name);
				} catch (InterruptedException e) {
					// Keeps the interrupt status and leaves the read as an IOException, which
					// readAll records as the error.
					Thread.currentThread().interrupt();
					throw new IOException(e);
				}
			}
			block[0].put(x, y, z, rgb);
			points.incrementAndGet();
		});
		block[0].logEnd = true;
		send(block[0]);
	}

	private CacheBlock take(String name) throws InterruptedException {
		CacheBlock block;
		while (paused || (block = PageCache.pollBlock(pool)) == null) {
			Thread.sleep(5);
		}
		// Example: levelCount 8 with depth 5 gives 5, with depth 12 gives 8, and with depth 0
		// gives 8.
		int depth = config.getDepth() > 0 ? Math.min(config.levelCount, config.getDepth()) : config.levelCount;
		block.fill(name, root, depth);
		filling.add(block);
		return block;
	}

	private void send(CacheBlock block) {
		filling.remove(block);
		filled.add(block);
	}

	public boolean isDone() {
		return done;
	}

	public boolean hasFailed() {
		return error != null;
	}

	public Exception getError() {
		return error;
	}

	/** The share of the files read, 0 to 1. */
	public float getProgress() {
		return fileCount == 0 ? 1f : filesRead.get() / (float) fileCount;
	}

	/** The points read so far. */
	public long getBlockCount() {
		return points.get();
	}

	/** The blocks being filled. */
	public Queue<CacheBlock> getPending() {
		return filling;
	}
}
