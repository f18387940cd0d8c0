/*
 * Forwards each key to Messages2, so report labels share the program's text lookup.
 */
package unnamed;

/** The labels of report rows: looked up like every text of the program. */
public final class Labels {

	private Labels() {
	}

	public static String get(String key) {
		return Messages2.get(key);
	}
}
