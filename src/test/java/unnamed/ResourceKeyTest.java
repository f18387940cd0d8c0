/*
 * Records how ResourceKey behaves with its current string table. The constructor, buildKey and
 * toDisplayKey each end in a NullPointerException, checked against the method it is raised in.
 * classifyAngle answers -1 without throwing when its map or its point is null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** Parse and build keys, look up with fallback, classify an angle; the key texts are hidden in this copy. */
class ResourceKeyTest {

	@Test
	void keysStopAtTheHiddenMarksAndClassifyingNeedsAMapAndRange() {
		// the class loads with its empty string table; parsing, building and the display key stop at the first hidden mark
		Stops.assertStopsAt("ResourceKey.<init>", assertThrows(NullPointerException.class, () -> new ResourceKey("angle")));
		Stops.assertStopsAt("ResourceKey.buildKey", assertThrows(NullPointerException.class,
				() -> ResourceKey.buildKey("angle", 1, 2, false, false, false, false, false)));
		Stops.assertStopsAt("ResourceKey.toDisplayKey", assertThrows(NullPointerException.class, () -> ResourceKey.toDisplayKey("angle")));
		assertEquals(-1, ResourceKey.classifyAngle(null, "angle", 1, 2, new geometry.Point2d(0, 1)));
		assertEquals(-1, ResourceKey.classifyAngle(new PropertyMap(), "angle", 1, 2, null));
	}
}
