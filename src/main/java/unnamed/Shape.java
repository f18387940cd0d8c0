/*
 * A named scene object whose local transform is kept in a Matrix42, with an optional parent shape.
 * getWorldMatrix combines the local matrix with each ancestor's, and getPosition reads the
 * translation from that result. getStore takes a snapshot of the matrix, and apply later rebuilds
 * the matrix as that snapshot times a transform. So apply needs a state taken from getStore before
 * the move starts.
 */
package unnamed;


import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Vector32;

/** An object of the scene that can be painted: a named transform in a tree of objects. */
public class Shape implements Selection {

	static final String MATRIX = "matrix";

	private final String name;
	private final Matrix42 matrix = new Matrix42();
	private Shape parent;
	/**
	 * Translate and rotate are allowed by default.
	 */
	private TransformMode[] transformModes = { TransformMode.TRANSLATE, TransformMode.ROTATE };

	public Shape(String name) {
		this.name = name;
		// Starting as identity puts the shape at its parent's origin, unrotated.
		matrix.setIdentity();
	}

	@Override
	public String getName() {
		return name;
	}

	public Shape getParent() {
		return parent;
	}

	@Override
	public PropertyMap getStore() {
		PropertyMap state = new PropertyMap();
		// Stores a copy, so later moves of the shape leave the snapshot unchanged.
		state.put(MATRIX, new Matrix42(matrix));
		return state;
	}

	@Override
	public Matrix42 getMatrix() {
		// Returns the live matrix, not a copy; changing it moves the shape.
		return matrix;
	}

	@Override
	public Matrix42 getWorldMatrix() {
		Matrix42 world = new Matrix42(matrix);
		for (Shape p = parent; p != null; p = p.parent) {
			// Combines each ancestor's matrix with the result so far, starting at the nearest
			// parent and ending at the root.
			world.mul(p.matrix, world);
		}
		return world;
	}

	@Override
	public Vector32 getPosition(Vector32 into) {
		Matrix42 world = getWorldMatrix();
		// Takes the translation entries m03, m13 and m23 of the world matrix and writes them into
		// the given vector, which is also returned.
		into.set(world.m03, world.m13, world.m23);
		return into;
	}

	@Override
	public void apply(Matrix4 transform, PropertyMap state, boolean translate, boolean rotate, boolean undoable, boolean notify) {
		// Starts from the stored matrix rather than the current one, so repeated calls during one
		// move replace the result instead of piling transforms on top of each other.
		Matrix4 result = new Matrix4((Matrix42) state.get(MATRIX));
		result.mul(transform);
		matrix.set(result);
	}

	/** The transforms the shape allows. */
	public TransformMode[] getTransformModes() {
		return transformModes;
	}

	public void setTransformModes(TransformMode... modes) {
		transformModes = modes;
	}

	/** Whether the shape allows the transform. */
	public boolean canTransform(TransformMode mode, Object reference) {
		// A linear search of the allowed modes.
		return java.util.Arrays.asList(transformModes).contains(mode);
	}

	@Override
	public String toString() {
		return getName();
	}
}
