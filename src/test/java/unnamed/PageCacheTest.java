/*
 * Writes two seeded point files, one in a subfolder, plus a text file, then runs the page cache
 * over them on two threads. The run is expected to fail at PageCache.execute with a
 * NullPointerException after all input has been read. The test resets the private running flag so
 * the watcher threads end. It then checks the state the failure left: the root holds all 4000
 * points, progress is complete, every block is back in the pool, the settings were written to
 * octree.txt, and only second-level leaves hold points.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The page cache builds its octree from a folder of point files. */
class PageCacheTest {

	@TempDir
	Path folder;

	@Test
	void readsThePointFilesIntoTheOctreeUntilItsHiddenEndOfRunReport() throws Exception {
		// a.pts lies in source/scans and b.pts in source itself, so the read has to go into the
		// subfolder to find both.
		Path source = Files.createDirectories(folder.resolve("source/scans"));
		writePoints(source.resolve("a.pts"), 2500, 0);
		writePoints(source.getParent().resolve("b.pts"), 1500, 1);
		Files.writeString(source.resolve("notes.txt"), "not a point file");
		RunConfig config = new RunConfig();
		// outputPath is the folder the points are read from, and inputDir is where octree.txt is
		// written, as the checks below show.
		config.outputPath = source.getParent();
		config.inputDir = folder.resolve("cache");
		config.pointsPerLeaf = 200;
		config.minPoints = 200;
		config.tolerance = 0.003f;
		config.levelCount = 2;
		config.maxThreads = 2;
		PageCache cache = new PageCache(config);
		List<String> messages = new ArrayList<>();
		// The future from startAsync wraps the run's exception; the 60-second limit keeps a
		// stalled run from blocking the test.
		ExecutionException failure = assertThrows(ExecutionException.class,
				() -> cache.startAsync(new PageCache.ProgressListener(), messages::add).get(60, TimeUnit.SECONDS));
		// the report at the end of the run formats with a hidden pattern
		assertInstanceOf(NullPointerException.class, failure.getCause());
		Stops.assertStopsAt("PageCache.execute", failure);
		// This runs right after the failure, so the watcher threads stop waiting before the state
		// is inspected.
		stopWatchers(cache);
		// 2500 + 1500 = 4000: both point files were read and notes.txt added nothing.
		assertEquals(4000, cache.getTree().getRootNode().getPointCount());
		assertEquals(1f, cache.getRunner().getProgress());
		// A full pool means the failure left no block checked out.
		assertEquals(PageCache.DEFAULT_LIMIT, cache.getPendingBlocks().size(), "every block went back to the pool");
		assertTrue(Files.readString(config.inputDir.resolve("octree.txt")).contains("pointsPerLeaf=200"));
		long[] leafPoints = new long[2];
		cache.getTree().getRootNode().traverse(ColorMode.BREADTH_FIRST, node -> {
			// With levelCount 2, only nodes whose name has three characters are counted as leaves.
			if (node.getName().length() == 3) {
				leafPoints[0] += node.getPointCount();
				leafPoints[1]++;
			}
			return true;
		});
		assertEquals(4000, leafPoints[0], "every point is in a leaf of the second level");
		// More than one leaf holds points, since 4000 points exceed pointsPerLeaf 200 and must be
		// split.
		assertTrue(leafPoints[1] > 1);
	}

	/** Ends the run's watcher threads, which wait for the pipeline that the failure left marked as running. */
	private static void stopWatchers(PageCache cache) throws Exception {
		// The field is found by its name string, so renaming the field breaks this test at run
		// time.
		Field running = PageCache.class.getDeclaredField("pipelineRunning");
		running.setAccessible(true);
		running.setBoolean(cache, false);
	}

	/**
	 * Writes the point count on the first line, then one line per point with x, y and z inside an
	 * 8 by 4 by 2 box, followed by four fixed values. A seeded Random makes each file the same on
	 * every run.
	 */
	private static void writePoints(Path file, int count, int seed) throws Exception {
		java.util.Random random = new java.util.Random(seed);
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file))) {
			out.println(count);
			for (int i = 0; i < count; i++) {
				out.printf("%.3f %.3f %.3f 0 10 20 30%n", random.nextDouble() * 8, random.nextDouble() * 4,
						random.nextDouble() * 2);
			}
		}
	}
}
