package unnamed;

import java.util.List;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Vector3d;

import geometry.Matrix4;
import geometry.Vector2;
import geometry.Vector32;

/**
 * Moves and rotates shapes step by step: prepare a shape for a mode, apply a step along or about an axis (to the
 * shape and the other selected shapes), then commit.
 */
public class Transformer2 {

	private final Matrix matrix = new Matrix();
	private Shape prepared;
	private TransformMode mode = TransformMode.DEFAULT;
	private Reference reference;

	/** The axes the steps go along. */
	public Matrix getMatrix() {
		return matrix;
	}

	public void prepare(Shape shape, TransformMode transformMode, Reference anchor) {
		prepared = shape;
		mode = transformMode;
		reference = anchor;
	}

	/** Moves by the amount along the axis, or rotates by the amount (radians) about it through the shape's position. */
	public void apply(Shape shape, Vector2 axis, double amount, Selection2 selection) {
		if (shape != prepared || mode == TransformMode.DEFAULT) {
			return;
		}
		Matrix4 step = new Matrix4();
		step.setIdentity();
		if (mode == TransformMode.TRANSLATE) {
			Vector3d move = new Vector3d(axis);
			move.normalize();
			move.scale(amount);
			step.setTranslation(move);
		} else {
			Vector32 pivot = shape.getPosition(new Vector32());
			Matrix4 rotation = new Matrix4();
			rotation.set(new AxisAngle4d(axis.x, axis.y, axis.z, amount));
			Matrix4 there = new Matrix4();
			there.setIdentity();
			there.setTranslation(new Vector3d(pivot));
			Matrix4 back = new Matrix4();
			back.setIdentity();
			back.setTranslation(new Vector3d(-pivot.x, -pivot.y, -pivot.z));
			step.mul(there, rotation);
			step.mul(back);
		}
		for (Shape item : selection.getItems().contains(shape) ? selection.getItems() : List.of(shape)) {
			Matrix4 moved = new Matrix4(step);
			moved.mul(new Matrix4(item.getMatrix()));
			item.getMatrix().set(moved);
		}
	}

	private static Shape committed;

	/** Ends the step on the shape: it becomes the last shape committed. */
	public static void commit(Shape shape, List<Shape> items, boolean notify) {
		committed = shape;
	}

	public static Shape getCommitted() {
		return committed;
	}

	/** The point a transform refers to (Anchor is the length unit). */
	public enum Reference {
		PIVOT, CENTER, ORIGIN
	}
}
