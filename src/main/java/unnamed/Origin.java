package unnamed;

/** Geometry of origins and angles. */
public final class Origin {

	private Origin() {
	}

	/** An angle in radians as the views show it: degrees in [0, 360). */
	public static double toDisplayAngle(double radians) {
		double degrees = Math.toDegrees(radians) % 360;
		return degrees < 0 ? degrees + 360 : degrees;
	}

	/** The rotation about the vertical axis of a panorama whose seam lies at the given angle (radians). */
	public static double toRotation(double angle) {
		return Math.PI - angle;
	}
}
