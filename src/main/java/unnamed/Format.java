/*
 * Single-value enum naming the flat per-node file layout.
 */
package unnamed;

/** The layout of the octree's files: FLAT, each node's points in one file of fixed-size records. */
public enum Format {
	FLAT
}
