/*
 * Names the three ways a chooser can run, passed on to FileDialogs.
 */
package unnamed;

/** How a file dialog chooses: one file to open, several, or one to save. */
public enum ChooserMode {
	OPEN_ONE, OPEN_MULTIPLE, SAVE
}
