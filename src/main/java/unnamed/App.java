package unnamed;

/** The editor's current choices: the display unit, the selected shape and the active scene. */
public class App {

	private static final App INSTANCE = new App();
	private static Shape selectedShape;
	private static Shape activeScene;
	private Unit selectedUnit = Unit.METER;

	public static App getInstance() {
		return INSTANCE;
	}

	/** The units to choose from: the length units, and with all the angle units too. */
	public static Unit[] getUnits(boolean lengthOnly) {
		return java.util.Arrays.stream(Unit.values()).filter(u -> !lengthOnly || u.getType() == UnitType.LENGTH).toArray(Unit[]::new);
	}

	public Unit getSelectedUnit() {
		return selectedUnit;
	}

	public void setSelectedUnit(Unit unit) {
		selectedUnit = unit;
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

	public static void setActiveScene(Shape scene) {
		activeScene = scene;
	}
}
