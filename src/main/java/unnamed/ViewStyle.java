/*
 * Three constants; Viewer3D treats only WIREFRAME differently, drawing its faces as lines.
 */
package unnamed;

/** The drawing style of a 3-D view. */
public enum ViewStyle {
	ESON, SHADED, WIREFRAME
}
