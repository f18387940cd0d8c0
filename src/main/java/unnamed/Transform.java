package unnamed;

import java.nio.file.Path;

/** A source of configuration: where its data lies and whether it may be changed. */
public interface Transform {

	/** A vector given along the frame's axes, along the model's axes (as it is where there is no frame). */
	static geometry.Vector3 apply(geometry.Vector3 vector, Matrix frame, Database database) {
		if (frame == null) {
			return new geometry.Vector3(vector);
		}
		geometry.Vector3 result = new geometry.Vector3(frame.toWorld(vector.x, vector.y, vector.z));
		result.sub(frame.toWorld(0, 0, 0));
		return result;
	}

	/** The transform from a frame's coordinates about a reference point; inverted where asked. */
	static geometry.Matrix4 createMatrix(Matrix frame, geometry.Vector32 reference, boolean invert) {
		geometry.Matrix4 matrix = frame == null ? Arrays2.createMatrix() : new geometry.Matrix4(frame);
		if (reference != null) {
			geometry.Matrix4 shift = Arrays2.createMatrix();
			shift.setTranslation(new org.jogamp.vecmath.Vector3d(reference));
			matrix.mul(shift, matrix);
		}
		if (invert) {
			matrix.invert();
		}
		return matrix;
	}

	/** A model position (metres) in the display unit (metres where none is given). */
	static geometry.Vector32 toDisplayUnits(geometry.Vector32 position, Transform source, Unit unit) {
		double factor = unit == null ? 1 : unit.getFactor();
		return new geometry.Vector32(position.x / factor, position.y / factor, position.z / factor);
	}

	/** A position in the display unit (metres where none is given) as a model position. */
	static geometry.Vector32 fromDisplayUnits(geometry.Vector32 position, Unit unit, Transform source) {
		double factor = unit == null ? 1 : unit.getFactor();
		return new geometry.Vector32(position.x * factor, position.y * factor, position.z * factor);
	}

	Path getDataPath();

	boolean isReadOnly();
}
