/* Stand-in for the CAD Exchanger SDK (cadex), which no registry serves: a plain value holder with only the members the project calls. */
package cadex;

/** Stand-in: the SDK's text value. */
public class Base_UTF16String {

	private final String value;

	public Base_UTF16String(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
