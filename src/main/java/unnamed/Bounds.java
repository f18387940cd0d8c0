/*
 * Holds a cube as a corner and a half-extent, doubling the half-extent when the size is read.
 */
package unnamed;

import geometry.Vector32;

/**
 * An axis-aligned cube: its origin is the smallest corner; {@link #getSize()} is the full edge, while
 * {@link #setSize(double)} takes half the edge (the cube's half-extent).
 */
public class Bounds {

	private final Vector32 origin = new Vector32();
	private double halfExtent;

	public static boolean isValid(Bounds bounds) {
		// Null, or a half-extent of zero or less, counts as invalid.
		return bounds != null && bounds.halfExtent > 0;
	}

	public static Bounds of(Bounds bounds) {
		Bounds copy = new Bounds();
		// The copy's origin is its own field, set from the source's.
		copy.setOrigin(bounds.origin);
		copy.halfExtent = bounds.halfExtent;
		return copy;
	}

	public Vector32 getOrigin() {
		return origin;
	}

	public void setOrigin(Vector32 point) {
		origin.set(point);
	}

	public double getSize() {
		// Example: setSize(0.5) gives a size of 1.0.
		return 2 * halfExtent;
	}

	public void setSize(double half) {
		halfExtent = half;
	}

	@Override
	public String toString() {
		return "[" + origin.x + ", " + origin.y + ", " + origin.z + "] + " + getSize();
	}
}
