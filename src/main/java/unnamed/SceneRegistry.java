/*
 * Keeps a static, replaceable array of ErrorReporter that starts with the single ErrorReporter
 * instance; setReporters replaces the array itself, not its contents.
 */
package unnamed;

/** The error reporters of the scene: a leftover flag holder; a non-null list is the normal path. */
public final class SceneRegistry {

	private static ErrorReporter[] reporters = { ErrorReporter.getInstance() };

	private SceneRegistry() {
	}

	public static ErrorReporter[] getReporters() {
		return reporters;
	}

	public static void setReporters(ErrorReporter[] newReporters) {
		reporters = newReporters;
	}
}
