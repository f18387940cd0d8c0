/*
 * An immutable pair of a service name and a version string, both kept as given, null included.
 */
package unnamed;

/** A service the program uses: its name and version. */
public class ServiceInfo {

	private final String name;
	private final String version;

	public ServiceInfo(String name, String version) {
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}
}
