/*
 * Holds one batch-import file's settings, which Lombok setters fill before run, and performs its
 * import. run makes a named Node for messages and resolves a page of that name in the document. It
 * records the file's path and transform on the page's target, copies the file into the project's
 * "imported" folder where asked, and then reads OBJ or MSZ content into the page. Failures end on
 * the node as errors, except runtime exceptions from reading. ImportWorker calls run on its
 * background thread, and onImported is posted back to the event thread.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.jogamp.java3d.BoundingBox;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.loaders.IncorrectFormatException;
import org.jogamp.java3d.loaders.ParsingErrorException;
import org.jogamp.java3d.loaders.Scene;
import org.jogamp.java3d.loaders.objectfile.ObjectFile;
import org.jogamp.vecmath.Point3d;

import geometry.Bounds;
import geometry.Matrix4;
import lombok.Getter;
import lombok.Setter;

/**
 * One file of a batch import: its settings, and once imported its node (named as the file or as given, with the import's
 * messages) under the document, with the file's transform and what the file holds. A file copied into the project
 * goes to "imported" in the project folder.
 */
@Getter
@Setter
public class ImportItem {

	private final AppContext4 host;
	private final File file;
	/** The name of the file's page; the file's name where none is given. */
	private String pageName;
	private boolean reflectionApplied;
	private boolean overwrite;
	private boolean silent;
	private boolean addToView;
	private boolean refreshView;
	private boolean interpret;
	private boolean notifyListeners;
	private Document2 document;
	private boolean recursive;
	private boolean replaceExisting;
	private boolean copyFiles;
	private Matrix4 transform;
	private Boolean copyOverride;
	private boolean renameRequired;
	/**
	 * The three flags are groups, layers and materials, in the order setMergeOptions fills them.
	 */
	private boolean[] mergeOptions = new boolean[3];
	private int innerTriangles;
	private int isolatedWires;
	/** Told of the imported node on the event thread once the import is done (it may open a window). */
	private Consumer<ColorCapableTarget> onImported;
	private Node node;
	private ColorCapableTarget target;

	public ImportItem(AppContext4 host, File file) {
		this.host = host;
		this.file = file;
	}

	public void setMergeOptions(boolean groups, boolean layers, boolean materials) {
		mergeOptions = new boolean[] { groups, layers, materials };
	}

	/** The format of the file, or null where the program reads no such files. */
	public ImportFormat getFormat() {
		return (ImportFormat) FileFormats.GROUP.resolve(new FileType(file));
	}

	/** Whether the file goes into the project: as asked, where its format can be copied, unless overridden. */
	public boolean isCopied() {
		// A non-null override wins even where copyFiles is false or the format can't be copied.
		if (copyOverride != null) {
			return copyOverride;
		}
		ImportFormat format = getFormat();
		return copyFiles && format != null && format.canCopy();
	}

	/** Imports the file: its node is made under the document, the file copied where asked; then the listener is told on the event thread. */
	public void run() {
		String base = file.getName();
		// With renameRequired, the node and the copied file take the lower-case name, so
		// "Plant.OBJ" becomes "plant.obj". A given pageName still names the node.
		String name = renameRequired ? base.toLowerCase() : base;
		node = new Node(pageName != null ? pageName : name);
		// The page is resolved by the node's name as a single path segment, with replaceExisting
		// passed inverted.
		Document2 page = document.resolve(new String[] { node.getName() }, true, !replaceExisting, notifyListeners, true);
		target = page.getTarget();
		// The attributes are set before the file check, so even a missing file leaves a page that
		// records its path and transform.
		target.setAttribute("file", file.getPath());
		target.setAttribute("transform", transform);
		// A directory or an absent path stops the import here with an error on the node, so
		// onImported is not called.
		if (!file.isFile()) {
			node.error("missing file " + file);
			return;
		}
		if (isCopied()) {
			try {
				// createDirectories does nothing when the folder already exists, so repeated
				// imports can share it.
				Path folder = Files.createDirectories(Settings.current().getProjectPath().resolve("imported"));
				Path copy = folder.resolve(name);
				// Without overwrite, an existing copy is kept but still recorded as the page's
				// copy.
				if (overwrite || !Files.exists(copy)) {
					Files.copy(file.toPath(), copy, StandardCopyOption.REPLACE_EXISTING);
				}
				target.setAttribute("copy", copy.toString());
			} catch (IOException e) {
				// A failed copy is recorded on the node, and reading still goes ahead from the
				// original file.
				node.error(e.toString());
			}
		}
		try {
			read(page);
		} catch (ParsingErrorException | IncorrectFormatException e) {
			node.error(e.toString());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			node.error(e.toString());
		}
		if (onImported != null) {
			SwingUtilities.invokeLater(() -> onImported.accept(target));
		}
	}

	/**
	 * Reads the file by its format into the page: an OBJ file's shapes (Java3D's OBJ loader) become the page's items,
	 * named as their groups, placed by the transform; an MSZ stream goes through the project's page loader, its root
	 * under the page's target. An RVM file has no reader: the page keeps its file (and copy).
	 */
	private void read(Document2 page) throws Exception {
		if (getFormat() == SpecialTypes.OBJ) {
			Scene scene = new ObjectFile().load(file.getPath());
			// Copying into a TreeMap orders the named objects by name, so items are added
			// alphabetically on every run.
			for (Map.Entry<String, Object> named : new TreeMap<String, Object>(scene.getNamedObjects()).entrySet()) {
				if (named.getValue() instanceof Shape3D shape) {
					// The bounds come from the corners of the box after it is transformed, so they
					// are an axis-aligned box in placed coordinates.
					BoundingBox box = new BoundingBox(shape.getBounds());
					if (transform != null) {
						box.transform(new Transform3D(transform));
					}
					Point3d lower = new Point3d();
					Point3d upper = new Point3d();
					box.getLower(lower);
					box.getUpper(upper);
					Bounds bounds = new Bounds();
					bounds.include(lower);
					bounds.include(upper);
					Item item = new Item(named.getKey(), bounds);
					if (transform != null) {
						// The item's own matrix gets the same transform, so its placement matches
						// its bounds.
						item.applyTransform(transform);
					}
					target.addItem(item);
					// finish is called only after the item is added to the target.
					item.finish();
				}
			}
		} else if (getFormat() == SpecialTypes.MSZ) {
			PageLoader loader = new PageLoader(AppContext3.getInstance(), page.getSession());
			PropertyMap properties = new PropertyMap();
			// The page is handed to the loader under documentKey, so the loaded content belongs to
			// this page.
			properties.put(PageLoader.documentKey, page);
			loader.setProperties(properties);
			try (InputStream in = Files.newInputStream(file.toPath())) {
				ColorCapableTarget root = loader.load(new BinaryInput(in));
				// A null root means nothing was loaded; no error is recorded for it.
				if (root != null) {
					root.setParent(target);
				}
			}
		}
	}

	/** The imported node as the summary shows it: its name and the import's messages. */
	public static class Node extends MessageSink {
		private final String name;

		public Node(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
