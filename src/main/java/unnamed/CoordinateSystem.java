/*
 * Wraps one display frame and sends each conversion through it: points and vectors go out to
 * display coordinates, and tuples move in place either way. With the flag false, points and
 * vectors only change type. Vectors go through toLocalVector, separately from the points'
 * toLocalPoint.
 */
package unnamed;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import geometry.Vector3;
import geometry.Vector32;

/**
 * Turns the scene's internal points and directions into the coordinates the reports show: those of the display frame
 * (by default the scene's own). The flag asks for the display frame and is true at every caller.
 */
public class CoordinateSystem {

	private final Matrix displayFrame;

	public CoordinateSystem(Matrix displayFrame) {
		this.displayFrame = displayFrame;
	}

	public Vector32 toDisplayPoint(Tuple3f point, boolean display) {
		return display ? new Vector32(displayFrame.toLocalPoint(point)) : new Vector32(point);
	}

	public Vector3 toDisplayVector(Tuple3f vector, boolean display) {
		return display ? displayFrame.toLocalVector(vector.x, vector.y, vector.z)
				: new Vector3(vector.x, vector.y, vector.z);
	}

	/** Moves the point, in place, into the display coordinates, or back out of them. */
	public void transform(Tuple3d point, boolean toDisplay) {
		// Overwrites the caller's tuple; with toDisplay false it maps back through toWorld.
		point.set(toDisplay ? displayFrame.toLocal(point) : displayFrame.toWorld(point.x, point.y, point.z));
	}
}
