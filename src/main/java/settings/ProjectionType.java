/*
 * Holds only PERSPECTIVE and is separate from imaging.ProjectionType.
 */
package settings;

/** How a point cloud is projected for viewing. */
public enum ProjectionType {
	PERSPECTIVE
}
