/* Stand-in for the CAD Exchanger SDK (cadex), which no registry serves: a plain value holder with only the members the project calls. */
package cadex;

/** Stand-in: a direction. */
public class ModelData_Direction {

	private final double x;
	private final double y;
	private final double z;

	public ModelData_Direction(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
