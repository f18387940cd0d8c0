/*
 * Plain holder of one page-cache run's settings in public fields. Its defaults are four leaf
 * levels, one thread, LOCATORS indexing, a creation-time start date and no file size limit. The
 * deepest level is kept apart from levelCount and set through setDepth.
 */
package unnamed;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import geometry.Point2d;
import settings.FilterType;
import settings.ProjectionType;

/** The settings of one page-cache run. */
public class RunConfig {
	public List<InputFile> fileList;
	/** The folder the cache is written to. */
	public Path inputDir;
	/** The folder of the source point files. */
	public Path outputPath;
	public String label;
	public Point2d origin;
	public double offset;
	public ProjectionType projection;
	public FilterType filterType;
	public float tolerance;
	public float spacing;
	/** The depth of the octree's leaves. */
	public int levelCount = 4;
	public int startLevel;
	public int stepLevel;
	public boolean verbose;
	/** Nodes with more points get files of their own, the others go into the merged data file. */
	public long minPoints;
	public int pointsPerLeaf;
	public boolean skipEmpty;
	public int maxThreads = 1;
	/** The input files to read. */
	public Predicate<InputFile> pointFilter;
	public IndexType indexType = IndexType.LOCATORS;
	public Date startDate = new Date();
	public Consumer<String> messageSink;
	/**
	 * Each config starts with its own BlockSizing and no bounds hint.
	 */
	public BlockSizing blockSizing = new BlockSizing();
	public Bounds boundsHint;
	/**
	 * Long.MAX_VALUE leaves the file size effectively unbounded.
	 */
	public long maxFileSize = Long.MAX_VALUE;
	private int depth;

	/** The deepest octree level allowed. */
	public void setDepth(int depth) {
		this.depth = depth;
	}

	public int getDepth() {
		return depth;
	}
}
