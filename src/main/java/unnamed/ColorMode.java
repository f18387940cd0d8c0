/*
 * Three walk orders a caller can pick, DEFAULT first with ordinal 0.
 */
package unnamed;

/** The order in which a tree of nodes is walked. */
public enum ColorMode {
	DEFAULT, BREADTH_FIRST, DEPTH_FIRST
}
