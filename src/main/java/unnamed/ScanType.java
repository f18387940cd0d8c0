/*
 * Three constants naming kinds of scan data; their declaration order fixes their ordinal values.
 */
package unnamed;

/** The kinds of scan data a 3-D view may show. */
public enum ScanType {
	SCAN, UHD, SCANUHD
}
