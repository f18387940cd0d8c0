/*
 * Process-wide holder: the static fields carry the session, selection, active scene and
 * registries, while the single App instance holds the view frame, the view transform and the
 * chosen unit. Static getters hand out the shared objects themselves, so every caller sees and
 * changes the same state.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;

/**
 * The program's current session and its registries of views and tables; the editor's current choices: the display
 * unit, the selected shape and the active scene.
 */
public final class App {

	private final Matrix matrix = new Matrix();

	/**
	 * Created before the statics below, so App's instance initializers must not read SCENE,
	 * session or the registries, which are still null at that point.
	 */
	private static final App INSTANCE = new App();
	private static final Scene SCENE = new Scene();
	private static Session session = new Session();
	/**
	 * Copy-on-write lists let code iterate the registries while others register, without a
	 * ConcurrentModificationException.
	 */
	private static final List<Object> viewRegistry = new CopyOnWriteArrayList<>();
	private static final Manager manager = new Manager();
	private final ViewTransform viewTransform = new ViewTransform(1f);
	private static final Viewer viewer = new Viewer();

	private App() {
	}

	public static Scene getScene() {
		return SCENE;
	}

	public ViewTransform getViewTransform() {
		return viewTransform;
	}

	public static Session getSession() {
		return session;
	}

	public static Session currentSession() {
		return session;
	}

	public static void setSession(Session newSession) {
		session = newSession;
	}

	/** The views and tables open in the program. */
	public static List<Object> getViewRegistry() {
		return viewRegistry;
	}

	public static Viewer getViewer() {
		return viewer;
	}

	public static Manager getManager() {
		return manager;
	}

	/**
	 * Returns the same Manager as getManager, so both names lead to one table list.
	 */
	public static Manager getTreeRegistry() {
		return manager;
	}

	/** The registry of the node and tree tables. */
	public static final class Manager {

		private final List<JTable> tables = new CopyOnWriteArrayList<>();

		public void registerTable(JTable table) {
			tables.add(table);
		}

		/**
		 * Alias of registerTable; a table registered twice is listed twice.
		 */
		public void register(JTable table) {
			registerTable(table);
		}

		public List<JTable> getTables() {
			return tables;
		}
	}

	private static Shape selectedShape;
	private static Shape activeScene;
	private Unit selectedUnit = Unit.METER;

	/** The item type of the current session (a plain one where there is no session). */
	public static ItemType getItemType() {
		Session session = getSession();
		// Without a session, a new plain Session is built on each call and is not stored.
		return session != null ? session : new Session();
	}

	/** The model of the items: the data folder of the program. */
	public static ItemModel getItemModel() {
		// Builds a new model over the data folder on each call.
		return new ItemModel(AppPaths.get().getDataDirectory());
	}

	/** The project the views show: the current project of the application. */
	public Project getProject() {
		return AppContext.getInstance().getCurrentProject();
	}

	/** The reference point of the project's coordinates: the origin of the views' frame. */
	public static geometry.Vector32 getReferencePoint() {
		// Maps the frame's local origin (0, 0, 0) to world coordinates through the instance's
		// matrix.
		return getInstance().getMatrix().toWorld(0, 0, 0);
	}

	/** The format that imports use by default. */
	public Formats.Unit getDefaultFormat() {
		return Formats.Builtin.LOCAL;
	}

	/** The coordinate formats offered for import and export. */
	public static Formats.Unit[] getFormats(boolean all) {
		return Formats.all();
	}

	/** The frame the views show the model in. */
	public Matrix getMatrix() {
		return matrix;
	}

	public static App getInstance() {
		return INSTANCE;
	}

	/** The units to choose from: the length units, and with all the angle units too. */
	public static Unit[] getUnits(boolean lengthOnly) {
		// With lengthOnly true only LENGTH units pass; with false every unit is returned.
		return java.util.Arrays.stream(Unit.values()).filter(u -> !lengthOnly || u.getType() == UnitType.LENGTH).toArray(Unit[]::new);
	}

	public Unit getSelectedUnit() {
		return selectedUnit;
	}

	public void setSelectedUnit(Unit unit) {
		selectedUnit = unit;
		// Observers registered under the unit type's key learn of the new unit.
		Converter.notifyObservers(unit.getType().getKey(), unit);
	}

	public static Selection2 getSelection() {
		return Selection2.getCurrent();
	}

	public static Shape getSelectedShape() {
		return selectedShape;
	}

	public static void setSelectedShape(Shape shape) {
		selectedShape = shape;
	}

	public static Shape getActiveScene() {
		return activeScene;
	}

	/** The scene: the axis convention of its items. */
	public static class Scene {

		private final ItemType itemType = new ItemType(false);

		public ItemType getItemType() {
			return itemType;
		}
	}

	/** The stroke of a highlighted edge. */
	public java.awt.Stroke getEdgeStroke() {
		// Builds a new stroke of width 3 on each call.
		return new java.awt.BasicStroke(3f);
	}
}
