/*
 * Keeps one cached thread pool per disk root, created on the first request and reused after that;
 * the synchronized lookup keeps two callers from creating two pools for the same root.
 */
package unnamed;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One thread pool for each disk, so that the jobs on one disk share it. */
public final class ExecutorFactory {

	private static final Map<String, ExecutorService> executors = new HashMap<>();

	private ExecutorFactory() {
	}

	/** The pool of the disk whose root is given (one pool for an unknown disk); its threads don't keep a run. */
	public static synchronized ExecutorService create(Path root) {
		// The key is the root's text, so a null root maps to the key "null" and every null-root
		// caller shares that pool; threads are named "disk " followed by the key.
		return executors.computeIfAbsent(String.valueOf(root), key -> Executors.newCachedThreadPool(job -> {
			Thread thread = new Thread(job, "disk " + key);
			thread.setDaemon(true);
			return thread;
		}));
	}

	/** The cores kept free for the rest of the machine. */
	public static int getReservedCores() {
		return 1;
	}
}
