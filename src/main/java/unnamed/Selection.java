package unnamed;

import geometry.Bounds;
import geometry.Matrix4;

/** What an item of the schedule places in the scene. */
public interface Selection {

	String getName();

	PropertyMap getStore();

	/** Places the selection at the matrix; the flags say relative, visible, undoable and repaint. */
	void apply(Matrix4 matrix, PropertyMap store, boolean relative, boolean visible, boolean undo, boolean repaint);

	Bounds getBounds();
}
