/*
 * Builds a 64 by 64 image with a bright square covering pixels 20 to 43 on both axes. It checks
 * that HarrisCornerDetector reports exactly the square's four corner pixels, and that
 * renderOverlay draws crosses on them over a dimmed copy of the image.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class HarrisCornerDetectorTest {

	@Test
	void findsTheFourCornersOfASquareAndMarksThemInTheOverlay() {
		int size = 64;
		int[] pixels = new int[size * size];
		for (int y = 20; y < 44; y++) {
			for (int x = 20; x < 44; x++) {
				pixels[x + y * size] = 255;
			}
		}
		HarrisCornerDetector detector = new HarrisCornerDetector(pixels, size, size);
		// The values 1.2, 0.06 and 8 go straight to detectCorners, and the test expects them to
		// yield one point per corner.
		detector.detectCorners(1.2, 0.06, 8);

		Set<String> found = new HashSet<>();
		for (HarrisCornerDetector.Corner corner : detector.corners) {
			found.add(corner.x + "," + corner.y);
		}
		assertEquals(Set.of("20,20", "43,20", "20,43", "43,43"), found);

		int[] overlay = detector.renderOverlay();
		assertEquals(255, overlay[23 + 20 * size], "cross arm at a corner");
		// 255 times three quarters is 191.25, truncated to 191; the black background stays 0.
		assertEquals(191, overlay[30 + 30 * size], "image dimmed to three quarters");
		assertEquals(0, overlay[5 + 5 * size]);
		assertTrue(overlay.length == size * size);
	}
}
