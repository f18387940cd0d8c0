package unnamed;

import geometry.Vector3;

/** Conversions between internal and shown values. */
public final class Converter {

	private Converter() {
	}

	public static Vector3 toVector3(double x, double y, double z) {
		return new Vector3(x, y, z);
	}
}
