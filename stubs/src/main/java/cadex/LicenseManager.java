/* Stand-in for the CAD Exchanger SDK (cadex), which no registry serves: a plain value holder with only the members the project calls. */
package cadex;

/** Stand-in: the SDK's licence activation. There is no licence here, so every activation is refused. */
public final class LicenseManager {

	private LicenseManager() {
	}

	public static boolean Activate(String key) {
		return false;
	}
}
