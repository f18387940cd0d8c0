/* Stand-in for the CAD Exchanger SDK (cadex), which no registry serves: a plain value holder with only the members the project calls. */
package cadex;

import java.util.ArrayList;

/** Stand-in: a list of ModelData_Vectorf values. */
public class ModelData_VectorfList extends ArrayList<ModelData_Vectorf> {

	private static final long serialVersionUID = 1L;
}
