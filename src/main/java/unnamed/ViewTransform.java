/*
 * Scales coordinates by one fixed factor. toDisplay multiplies each component by it and toInternal
 * divides by it, so the two undo each other. With factor 1000, internal (0.5, 0, 2) is shown as
 * (500, 0, 2000); a factor of 0 makes toInternal give infinities or NaN.
 */
package unnamed;

import geometry.Vector32;

/** Converts positions between the scene's internal units and the units shown to the user. */
public class ViewTransform {

	private final float displayPerInternal;

	public ViewTransform(float displayPerInternal) {
		this.displayPerInternal = displayPerInternal;
	}

	public Vector32 toDisplay(float x, float y, float z, boolean position) {
		return new Vector32(x * displayPerInternal, y * displayPerInternal, z * displayPerInternal);
	}

	public Vector32 toInternal(float x, float y, float z, boolean position) {
		return new Vector32(x / displayPerInternal, y / displayPerInternal, z / displayPerInternal);
	}
}
