package unnamed;

import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Vector32;

/** A handle to an object of the scene: its name, its stored state and its transform. */
public interface Selection {

	String getName();

	/** The object's state as it is now, to restore it later with {@link #apply}. */
	PropertyMap getStore();

	/** The object's own transform. */
	Matrix42 getMatrix();

	/** The object's transform in the world, its parents' transforms included. */
	Matrix42 getWorldMatrix();

	/** Puts the object's position in the world into the point and returns it. */
	Vector32 getPosition(Vector32 into);

	/** Sets the object's transform to the stored state's transform followed by the given one. */
	void apply(Matrix4 transform, PropertyMap state, boolean translate, boolean rotate, boolean undoable, boolean notify);
}
