/*
 * A contract for a movable scene object: callers read its name, bounds, local and world matrices
 * and position, save its state with getStore, and later pass that state back to apply with a
 * transform.
 */
package unnamed;

import geometry.Bounds;
import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Vector32;

/**
 * A handle to an object of the scene (what an item of the schedule places there): its name, its stored state, its
 * transform and its bounds.
 */
public interface Selection {

	String getName();

	/** The object's state as it is now, to restore it later with {@link #apply}. */
	PropertyMap getStore();

	/** Places the selection: the stored state's transform followed by the given one; the flags say relative, visible, undoable and repaint. */
	void apply(Matrix4 matrix, PropertyMap store, boolean relative, boolean visible, boolean undo, boolean repaint);

	/** The object's bounds; null for one that has none. */
	default Bounds getBounds() {
		// Implementers with no bounds can rely on this default.
		return null;
	}

	/** The object's own transform. */
	Matrix42 getMatrix();

	/** The object's transform in the world, its parents' transforms included. */
	Matrix42 getWorldMatrix();

	/** Puts the object's position in the world into the point and returns it. */
	Vector32 getPosition(Vector32 into);
}
