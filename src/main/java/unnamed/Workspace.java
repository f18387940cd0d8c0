/*
 * Pairs a folder and a document with a View whose refresh forwards to ChangeBinder. One static
 * instance, built with no folder and no document, stands for this run, and the two-argument
 * constructor makes the others.
 */
package unnamed;

/** The workspace of the running context and the view it shows. */
public class Workspace {

	/** The view of the workspace: the open windows, repainted when the settings they show change. */
	public static class View {

		public void refresh() {
			ChangeBinder.refresh();
		}
	}

	private final View view = new View();
	private final java.nio.file.Path folder;
	private final Document2 document;

	public Workspace() {
		this(null, null);
	}

	/** A session's workspace: its folder and the document the session works on. */
	public Workspace(java.nio.file.Path folder, Document2 document) {
		this.folder = folder;
		this.document = document;
	}

	public Document2 getDocument() {
		return document;
	}

	/** The folder's path. */
	@Override
	public String toString() {
		return String.valueOf(folder);
	}

	public View getView() {
		return view;
	}

	/**
	 * Built with the no-argument constructor, so its folder and document are null and its toString
	 * gives "null".
	 */
	private static final Workspace CURRENT = new Workspace();

	/** The workspace of this run. */
	public static Workspace current() {
		return CURRENT;
	}

	/** Where the exports go: a folder under the settings' output path. */
	public String getExportFolder() {
		// Does not use this workspace's folder; an output path of /data/out gives
		// /data/out/export.
		return Settings.current().getOutputPath().resolve("export").toString();
	}
}
