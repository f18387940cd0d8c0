/*
 * Wraps a name so that it is shown through toString.
 */
package unnamed;

/** The name of something the context registers, such as a shutdown hook. */
public class Label {

	private final String name;

	public Label(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// String.valueOf makes a null name print as "null" instead of throwing.
		return String.valueOf(name);
	}
}
