/*
 * A named user profile; the active one sits in a static field shared by the whole program.
 */
package unnamed;

/** A user profile of the session. */
public class Profile {

	private static Profile active;
	private final String name;

	public Profile(String name) {
		this.name = name;
	}

	public static Profile getActive() {
		return active;
	}

	public String getName() {
		return name;
	}
}
