/*
 * Static factory that builds a ProgressModel and returns it as Object, so callers need not know
 * its type.
 */
package unnamed;

/** Makes the objects that the views bind to. */
public final class JsBridge {

	private JsBridge() {
	}

	/** A progress model with its title, message and fraction done. */
	public static Object create(String title, String message, float progress) {
		return new ProgressModel(title, message, progress);
	}
}
