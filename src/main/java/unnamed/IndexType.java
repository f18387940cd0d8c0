/*
 * Collects a run's input files for each input kind and computes a cubic bounds around all their
 * points. collectFiles takes the run's file list or scans config.outputPath, then drops the files
 * the point filter rejects. computeBounds reads every point of every file given.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import geometry.Vector32;

/**
 * Where the page cache finds its input: PTS, the .pts files in the source folder; LOCATORS, the .pts files
 * anywhere below it; E57, the files of the run's file list.
 */
public enum IndexType {
	PTS, LOCATORS, E57;

	/** The input files the run's point filter keeps, in name order. */
	public List<InputFile> collectFiles(PageCache cache, RunConfig config) {
		List<InputFile> files = new ArrayList<>();
		if (this == E57) {
			if (config.fileList != null) {
				files.addAll(config.fileList);
			}
		} else {
			// PTS lists only the folder's direct entries, while LOCATORS walks every subfolder;
			// the ".pts" test ignores case.
			try (Stream<Path> paths = this == PTS ? Files.list(config.outputPath) : Files.walk(config.outputPath)) {
				List<File> found = paths.filter(p -> p.toString().toLowerCase().endsWith(".pts")).map(Path::toFile)
						.sorted().collect(Collectors.toList());
				for (File file : found) {
					// Each index is the file's position before filtering, so the indices of the
					// kept files can have gaps.
					files.add(new InputFile(file, files.size()));
				}
			} catch (IOException e) {
				// A scan failure is only logged, and the files found before it still go on to
				// filtering.
				Log.logger.error(Log.stackTrace(e));
			}
		}
		// With no point filter, every file is kept.
		files.removeIf(file -> config.pointFilter != null && !config.pointFilter.test(file));
		return files;
	}

	/** The smallest cube around all points of the files. */
	public Bounds computeBounds(List<InputFile> files, RunConfig config) {
		double[] min = { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE };
		double[] max = { -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
		for (InputFile file : files) {
			try {
				// Any read failure aborts the whole computation as an UncheckedIOException.
				file.read((x, y, z, rgb) -> {
					float[] point = { x, y, z };
					for (int i = 0; i < 3; i++) {
						min[i] = Math.min(min[i], point[i]);
						max[i] = Math.max(max[i], point[i]);
					}
				});
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		Bounds bounds = new Bounds();
		// With no points, min stays above max, so the bounds keep their defaults.
		if (min[0] <= max[0]) {
			bounds.setOrigin(new Vector32(min[0], min[1], min[2]));
			// The origin is the minimum corner, and the size is half the longest extent. For
			// extents 10, 4 and 2 the size is 5.
			bounds.setSize(Math.max(max[0] - min[0], Math.max(max[1] - min[1], max[2] - min[2])) / 2);
		}
		return bounds;
	}
}
