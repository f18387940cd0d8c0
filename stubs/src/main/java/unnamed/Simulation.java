package unnamed;

import geometry.Bounds;
import geometry.Point3;

/**
 * Stand-in for the collision simulation: it keeps the boundary box around the scene, its extent and margin in metres,
 * and fits the boundary to the bounds of the scene's nodes or to the reach of a stand-in device. It simulates no
 * collisions. The program starts one when a session loads its scene.
 */
public class Simulation {

	/** The reach of the stand-in device, in metres: a value this stand-in states, not one read from a device. */
	public static final float DEVICE_REACH = 0.3f;

	private static Simulation instance;

	private float boundaryExtent = DEVICE_REACH;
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

	/** The boundary fits around the bounds of the scene's nodes (their largest side); without bounds it stays. */
	public void autoFitBoundaries() {
		Bounds scene = new Bounds();
		for (FileNode node : AppHost.getScene()) {
			scene.include(node.getBounds());
		}
		if (scene.isFinite()) {
			Point3 min = scene.getMin();
			Point3 max = scene.getMax();
			boundaryExtent = (float) Math.max(max.x - min.x, Math.max(max.y - min.y, max.z - min.z));
		}
	}

	/** The boundary fits the reach of the device. */
	public void fitBoundariesToDevice(boolean visible) {
		boundaryExtent = DEVICE_REACH;
		this.visible = visible;
	}

	public float getBoundaryExtent() {
		return boundaryExtent;
	}

	public float getBoundaryMargin() {
		return boundaryMargin;
	}

}
