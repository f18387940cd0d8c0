/* Stand-in for the CAD Exchanger SDK (cadex), which no registry serves: a plain value holder with only the members the project calls. */
package cadex;

/** Stand-in: a vector of floats. */
public class ModelData_Vectorf {

	private final float x;
	private final float y;
	private final float z;

	public ModelData_Vectorf(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
