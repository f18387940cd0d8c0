/*
 * Searches a static map from scan metadata to position, in insertion order, for the first entry
 * within TOLERANCE of a point; when several scans are that close, the one added first wins.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import geometry.Vector32;

/** Finds the scans of the project by the position they were taken at. */
public final class ScanLocator {

	/** How close (in metres) a position must be to a scan's. */
	public static final double TOLERANCE = 0.01;
	private static final Map<Metadata, Vector32> SCANS = new LinkedHashMap<>();

	private ScanLocator() {
	}

	/** The scan taken at the position, or null. */
	public static synchronized Metadata findAt(Vector32 position) {
		for (Map.Entry<Metadata, Vector32> entry : SCANS.entrySet()) {
			// The test is inclusive: a scan exactly 0.01 away still matches.
			if (entry.getValue().distance(position) <= TOLERANCE) {
				return entry.getKey();
			}
		}
		return null;
	}
}
