/*
 * Describes an item kind by a Definition id and a Group number, plus whether y and z are swapped
 * between view and item axes. Kinds with files override the empty defaults of getSuffix, getTitle,
 * getPath and the other naming methods. getDirectory, getDefaultPath and getFolderName build on
 * getPath, so they work only in a kind whose getPath returns a path. The same class also carries a
 * node's export settings: public fields for what is written and how it is drawn, and private frame
 * and colour values set through setters.
 */
package unnamed;

import java.nio.file.Path;

import geometry.Vector2;

/**
 * The type of an item: its definition (with an id) and the group it belongs to (with a number), the axis
 * convention of the scene's items of that type, and the suffix its files carry (projects and sessions are kinds
 * with a suffix and an export folder of their own). An item of the program, a project or a profile, also names
 * itself and where its files are.
 */
public class ItemType {

	private final Definition definition;
	private final Group group;
	private final boolean swapYZ;

	public ItemType(int definitionId, int groupNumber) {
		this.definition = new Definition(definitionId);
		this.group = new Group(groupNumber);
		// A type built from ids keeps the view axes as they are.
		this.swapYZ = false;
	}

	/** A kind with definition and group 0 that names its own suffix. */
	protected ItemType() {
		this(0, 0);
	}

	/** The scene's type, with definition and group 0. */
	public ItemType(boolean swapYZ) {
		this.definition = new Definition(0);
		this.group = new Group(0);
		this.swapYZ = swapYZ;
	}

	/** The suffix of the item's files, with its leading separator or without; this base kind has none. */
	public String getSuffix(boolean withSeparator) {
		return "";
	}

	public Definition getDefinition() {
		return definition;
	}

	public Group getGroup() {
		return group;
	}

	/** Maps a vector between the view axes and the item axes. */
	public Vector2 transform(Vector2 vector, boolean toItem) {
		// Swapping y and z is its own inverse, so one mapping serves both directions and toItem
		// does not change the result; (1, 2, 3) becomes (1, 3, 2). A new vector is always
		// returned, never the argument.
		return swapYZ ? new Vector2(vector.x, vector.z, vector.y) : new Vector2(vector.x, vector.y, vector.z);
	}

	/** The factory of the type's parts; a session has its own. */
	public ComponentFactory getComponentFactory() {
		// Builds a new factory on every call.
		return new ComponentFactory();
	}

	public String getTitle() {
		return "";
	}

	/** The item's own file or folder; null for a kind that has none. */
	public Path getPath() {
		return null;
	}

	public String getSubtitle() {
		return "";
	}

	public String getCategory() {
		return "";
	}

	/** The item's id; a kind may name it with a narrower type (a session's is its UUID). */
	public Object getId() {
		return "";
	}

	/** The folder the item's files are in. */
	public Path getDirectory() {
		// A path that is a folder is returned as it is, and a file path gives the folder holding
		// it, so /data/a.prj gives /data; getPath must not return null here.
		return getPath().toFile().isDirectory() ? getPath() : getPath().toAbsolutePath().getParent();
	}

	/** The folder a chooser for the item starts in. */
	public String getDefaultPath() {
		return getDirectory().toString();
	}

	/** The name of the item's own folder within its directory. */
	public String getFolderName() {
		// The last element of getPath, so /data/proj gives "proj".
		return getPath().getFileName().toString();
	}

	/**
	 * The id is 0 for the scene's type and for kinds built with the no-argument constructor.
	 */
	public static class Definition {
		private final int id;

		Definition(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	public static class Group {
		private final int number;

		Group(int number) {
			this.number = number;
		}

		public int getNumber() {
			return number;
		}
	}

	// As a node's export entry (ShapeNode): what is written, where, and how it is drawn
	public boolean enabled;
	public java.nio.file.Path sourcePath;
	public String format;
	public java.nio.file.Path targetPath;
	public boolean closed;
	public boolean filled;
	public boolean smooth;
	public boolean layered;
	public boolean labeled;
	public int dimensions;
	private Matrix frame;
	private geometry.Vector32 frameOrigin;
	private java.awt.Color lineColor;
	private java.awt.Color fillColor;
	private float lineWidth;
	private float transparency;

	public void setFrame(Matrix frame) {
		this.frame = frame;
	}

	public Matrix getFrame() {
		return frame;
	}

	/** Sets the frame's origin as the coordinate system shows it. */
	public void setFrameInSystem(Matrix frame, CoordinateSystem system) {
		// Only the origin is stored; the frame field is left as it was. With no coordinate system
		// the frame's pivot is used, otherwise the system's display point of the frame's centre.
		frameOrigin = system == null ? frame.getPivot() : system.toDisplayPoint(frame.getCenter(), true);
	}

	public void setLineColor(java.awt.Color lineColor) {
		this.lineColor = lineColor;
	}

	public java.awt.Color getLineColor() {
		return lineColor;
	}

	public void setFillColor(java.awt.Color fillColor) {
		this.fillColor = fillColor;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setTransparency(float transparency) {
		this.transparency = transparency;
	}
}
