/* Stand-in for the CAD Exchanger SDK (cadex), which no registry serves: a plain value holder with only the members the project calls. */
package cadex;

/** Stand-in: an appearance that may hold a colour. */
public class ModelData_Appearance {

	private ModelData_Color color;

	public void Set(ModelData_Color value) {
		color = value;
	}

	/** Copies the colour into the argument; false when the appearance has none. */
	public boolean ToColor(ModelData_Color target) {
		if (color == null) {
			return false;
		}
		target.Set(color.R(), color.G(), color.B(), color.A());
		return true;
	}
}
