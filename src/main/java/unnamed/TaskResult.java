/*
 * The three outcomes a background task can end with.
 */
package unnamed;

/** How a background task ended. */
public enum TaskResult {
	SUCCESS, SKIPPED, FAILED
}
