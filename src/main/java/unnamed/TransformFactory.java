package unnamed;

import java.nio.file.Path;

import geometry.Matrix4;

/** Makes the transform of an imported file: its coordinate format into the project's, scaled by its unit. */
public final class TransformFactory {

	private TransformFactory() {
	}

	public static Matrix4 create(ImportFormat format, Path file, Formats.Unit coordinates, double scale, ItemType type) {
		Matrix4 transform = coordinates == null ? Arrays2.createMatrix() : new Matrix4(coordinates.toInternal());
		if (format == null || format.usesUnits()) {
			Matrix4 scaling = Arrays2.createMatrix();
			scaling.setScale(scale);
			transform.mul(scaling);
		}
		return transform;
	}
}
