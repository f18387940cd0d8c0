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

	Path getDataPath();

	boolean isReadOnly();
}
