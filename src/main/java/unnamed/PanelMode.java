/*
 * The two values a 3-D panel's mode can take; no behaviour is attached here.
 */
package unnamed;

/** Whether a 3-D panel follows the selection by itself or is set by its owner. */
public enum PanelMode {
	MANUAL, AUTOMATIC
}
