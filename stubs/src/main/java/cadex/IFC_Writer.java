/* Stand-in for the CAD Exchanger SDK (cadex), which no registry serves: a plain value holder with only the members the project calls. */
package cadex;

/** Stand-in: the SDK's IFC writer, holding its parameters. */
public class IFC_Writer extends Base_Writer {

	private final IFC_WriterParameters parameters = new IFC_WriterParameters();

	public IFC_WriterParameters Parameters() {
		return parameters;
	}
}
