/*
 * Projector.resize forces the 2:1 shape only for PANORAMA; PERSPECTIVE keeps the image's own
 * proportions.
 */
package imaging;

/** How an image maps directions: a full panorama (equirectangular, twice as wide as high) or a plain picture. */
public enum ProjectionType {
	PANORAMA, PERSPECTIVE
}
