/*
 * Three kinds: length, area and volume.
 */
package unnamed;

/** What a measure measures. */
public enum MeasureKind {
	LENGTH, AREA, VOLUME
}
