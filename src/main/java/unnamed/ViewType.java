/*
 * One constant, used as the key of ViewWindow's per-kind node lists.
 */
package unnamed;

/** The kinds of view a window shows. */
public enum ViewType {
	VIEW3D
}
