package unnamed;

/** The collision simulation: the boundary box around the scene, its extent and margin in metres. */
public class Simulation {

	private static Simulation instance;

	private float sceneExtent = 0.3f;
	private float deviceExtent = 0.3f;
	private float boundaryExtent = 0.3f;
	private float boundaryMargin = 0.03f;
	private boolean visible = true;

	/** The running simulation, or null where none runs. */
	public static Simulation getInstance() {
		return instance;
	}

	public static void setInstance(Simulation simulation) {
		instance = simulation;
	}

	public void setBoundaryExtent(float extent, boolean visible) {
		boundaryExtent = extent;
		this.visible = visible;
	}

	/** The margin, a null one leaving it as it is. */
	public void setBoundaryMargin(Float margin, Float unused, boolean visible) {
		if (margin != null) {
			boundaryMargin = margin;
		}
		this.visible = visible;
	}

	/** The boundary fits the scene. */
	public void autoFitBoundaries() {
		boundaryExtent = sceneExtent;
	}

	/** The boundary fits the reach of the device. */
	public void fitBoundariesToDevice(boolean visible) {
		boundaryExtent = deviceExtent;
		this.visible = visible;
	}

	public float getBoundaryExtent() {
		return boundaryExtent;
	}

	public float getBoundaryMargin() {
		return boundaryMargin;
	}

}
