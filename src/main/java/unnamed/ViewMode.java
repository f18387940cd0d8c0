/*
 * One constant only; no other interaction mode is defined.
 */
package unnamed;

/** The interaction mode of a view node. */
public enum ViewMode {
	DEFAULT
}
