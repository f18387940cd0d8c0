/*
 * One constant, which windows send to ask for the POV window.
 */
package unnamed;

/** Commands that windows fire to the application. */
public enum AppCommand {
	SHOW_POV_WINDOW
}
