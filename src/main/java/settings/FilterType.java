/*
 * Holds a single constant, octreeFilterPointQuality; no other choice exists.
 */
package settings;

/** How the octree thins out points for its coarser levels. */
public enum FilterType {
	octreeFilterPointQuality
}
