/*
 * Has a single playing-mode value for paths, Sequenceur_Camera.
 */
package unnamed;

/** The playing mode of a path. */
public enum Mode {
	Sequenceur_Camera
}
