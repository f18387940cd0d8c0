/* Stand-in for the CAD Exchanger SDK (cadex), which no registry serves: a plain value holder with only the members the project calls. */
package cadex;

/** Stand-in: the parameters of the IFC writer. */
public class IFC_WriterParameters {

	private Base_LengthUnit lengthUnit;
	private boolean writeBRep;
	private boolean writePoly;
	private Base_UTF16String organization;
	private Base_UTF16String author;

	public void SetLengthUnit(Base_LengthUnit unit) {
		lengthUnit = unit;
	}

	public Base_LengthUnit LengthUnit() {
		return lengthUnit;
	}

	public void SetWriteBRepRepresentation(boolean value) {
		writeBRep = value;
	}

	public boolean WriteBRepRepresentation() {
		return writeBRep;
	}

	public void SetWritePolyRepresentation(boolean value) {
		writePoly = value;
	}

	public boolean WritePolyRepresentation() {
		return writePoly;
	}

	public void SetOrganization(Base_UTF16String value) {
		organization = value;
	}

	public void SetAuthor(Base_UTF16String value) {
		author = value;
	}

}
