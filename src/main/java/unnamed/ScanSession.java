/*
 * Holds the dialog's editable state (type, name, placement, resolution, description, output
 * folder) and turns it into scans in two asynchronous steps. process() renders an image into the
 * scan field, then start() writes that image, or one given, with a text description into the
 * output folder and records Metadata for it. Both steps raise activeTasks before submitting and
 * lower it in finally. Results reach the caller through the volatile scan and result fields; the
 * returned futures complete with no value.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import geometry.Matrix4;
import media.Resolution;

/**
 * The model behind the scan dialog: a scan of the project to make, of a type (a virtual scan rendered from the model,
 * a panorama image placed in the model, a point of interest). It checks names and images, renders a virtual scan (a
 * plain stand-in of the renderer: an image of the resolution, shaded by the placement's height), and creates the scan:
 * its image written as a file into the output folder, with its description beside it.
 */
public class ScanSession {

	private final Project project;
	private ItemInfo type;
	private String name;
	private Matrix4 transform;
	private Resolution resolution = Resolution._2K;
	private boolean autoCalibrate;
	private String description = "";
	private String outputPath = "";
	private volatile ScanData scan;
	private volatile TaskResult result;
	/**
	 * Counts background tasks not yet finished; it is raised on the calling thread before
	 * submission, so a task is counted before it can start.
	 */
	private final AtomicInteger activeTasks = new AtomicInteger();
	/**
	 * The scans recorded in this session, in creation order; start removes the replaced one before
	 * adding the new one.
	 */
	private final List<Metadata> scans = new ArrayList<>();

	private ScanSession(Project project, Matrix4 transform, ItemInfo type, String name) {
		this.project = project;
		this.transform = transform;
		this.type = type;
		this.name = name;
	}

	public static ScanSession create(Project project, Matrix4 transform, ItemInfo type, String defaultName, boolean render) {
		return new ScanSession(project, transform, type, defaultName);
	}

	/** Whether an image can be a panorama: at least as wide as high, and twice as wide at most. */
	public static boolean isSupported(BufferedImage image) {
		// The width may run from the height up to twice the height inclusive: 2000x1000 passes,
		// 2001x1000 and 999x1000 fail.
		return image != null && image.getWidth() >= image.getHeight() && image.getWidth() <= 2 * image.getHeight();
	}

	public boolean isVirtual() {
		return type == ItemInfo.VIRTUAL;
	}

	public ItemInfo getType() {
		return type;
	}

	public void setType(ItemInfo type) {
		this.type = type;
	}

	/** What the dialog shows of the session: its type and resolution. */
	public Object getInfo() {
		return type + " " + resolution.getLabel();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Resolution getResolution() {
		return resolution;
	}

	public void setResolution(Resolution resolution) {
		this.resolution = resolution;
	}

	public void setTransform(Matrix4 transform) {
		this.transform = transform;
	}

	public void setAutoCalibrate(boolean autoCalibrate) {
		this.autoCalibrate = autoCalibrate;
	}

	public ScanSession setDescription(String description) {
		this.description = description;
		return this;
	}

	public ScanSession setOutputPath(String outputPath) {
		this.outputPath = outputPath;
		return this;
	}

	/** The folder the scans are written to: the one given, else "scans" in the project folder. */
	public Path getOutputDirectory() {
		// A null or empty outputPath falls back to the project path from Settings.current(), so
		// the folder follows the current settings at each call.
		return outputPath == null || outputPath.isEmpty() ? Settings.current().getProjectPath().resolve("scans") : Path.of(outputPath);
	}

	/** The files of the scans made so far in the output folder. */
	public List<Path> getScanPaths() {
		List<Path> paths = new ArrayList<>();
		for (Metadata scan : scans) {
			paths.add(scan.getPath(false));
		}
		return paths;
	}

	public List<Metadata> getScans() {
		return scans;
	}

	public ScanData getScan() {
		return scan;
	}

	public TaskResult getResult() {
		return result;
	}

	public int getActiveTaskCount() {
		return activeTasks.get();
	}

	/** Whether the name can be used: not empty, and (unless selected as it is) no scan file has it yet. */
	public boolean checkName(boolean selected, String name) {
		// The file checked is the name plus the scan format's extension in the output folder;
		// selected skips the existence test, so an existing scan can be written again under its
		// own name.
		return name != null && !name.isBlank() && (selected || !Files.exists(getOutputDirectory().resolve(name + ScanData.FORMAT.getExtension())));
	}

	/** Renders the virtual scan at the session's placement and resolution, in the background. */
	public CompletableFuture<Void> process() {
		activeTasks.incrementAndGet();
		return CompletableFuture.runAsync(() -> {
			try {
				// Resolution and transform are read when the task runs, not when process is
				// called, so later setters can change what is rendered.
				BufferedImage image = new BufferedImage(resolution.getWidth(), resolution.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				float height = transform == null ? 0 : (float) transform.m23;
				// Brightness is 0.5 + height/100 clamped to [0.2, 1], with height taken from m23:
				// height 0 gives 0.5, 30 gives 0.8, and -40 gives 0.1, which the clamp raises to
				// 0.2.
				g.setColor(Color.getHSBColor(0.6f, 0.3f, Math.max(0.2f, Math.min(1f, 0.5f + height / 100))));
				g.fillRect(0, 0, image.getWidth(), image.getHeight());
				g.dispose();
				// A new Matrix4 built from the transform is stored; with no transform,
				// Arrays2.createMatrix supplies one.
				scan = new ScanData(transform == null ? Arrays2.createMatrix() : new Matrix4(transform), image);
			} finally {
				activeTasks.decrementAndGet();
			}
		});
	}

	/**
	 * Creates the scan from the image (the rendered one where none is given) as a file in the output folder; a
	 * point of interest has no image and is made at once. The result tells how it went.
	 */
	public CompletableFuture<Void> start(BufferedImage image, File imageFile, Metadata replaced, boolean start, TaskMonitor monitor) {
		// A point of interest is recorded at once with no file, and start returns null instead of
		// a future, so callers must handle a null return.
		if (type == ItemInfo.POI) {
			scans.add(record(null));
			result = TaskResult.SUCCESS;
			return null;
		}
		// An explicit image wins; otherwise the last rendered preview is used, chosen now on the
		// calling thread. With neither, the task ends as SKIPPED.
		BufferedImage source = image != null ? image : scan == null ? null : scan.getPreview().getImage();
		activeTasks.incrementAndGet();
		return CompletableFuture.runAsync(() -> {
			try {
				if (source == null) {
					result = TaskResult.SKIPPED;
					return;
				}
				Path file = Files.createDirectories(getOutputDirectory()).resolve(name + ScanData.FORMAT.getExtension());
				// A false return from ImageWriter ends the task as FAILED before the description
				// is written or the scan is recorded.
				if (!ImageWriter.writeImage(source, file.toFile())) {
					result = TaskResult.FAILED;
					return;
				}
				// The description goes into a sibling file with the same base name and a .txt
				// extension, beside the image file.
				Files.writeString(file.resolveSibling(name + ".txt"), description);
				// Removing the replaced scan first keeps a rewritten scan from being listed twice;
				// a replaced value that is null or not in the list leaves the list as it is.
				scans.remove(replaced);
				scans.add(record(file));
				result = TaskResult.SUCCESS;
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
				result = TaskResult.FAILED;
			} finally {
				activeTasks.decrementAndGet();
			}
		});
	}

	/**
	 * Builds the Metadata from the session's current name, description and type; a file adds its
	 * folder and file name, while a null file adds neither.
	 */
	private Metadata record(Path file) {
		Metadata metadata = new Metadata(name, description, type.name());
		metadata.setProject(project);
		if (file != null) {
			metadata.setDirectory(file.getParent());
			metadata.setImage(new Metadata.Image(file.getFileName().toString()));
		}
		return metadata;
	}
}
