/*
 * Paints a two-pixel image, red then blue, through ImagePanel into a 40 by 20 buffer and checks
 * that it is stretched over the whole panel. Each source pixel covers a 20 by 20 half, so (5, 15)
 * is red and (35, 2) is blue.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ImagePanelTest {

	@Test
	void paintsTheImageScaledToThePanel() {
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, Color.RED.getRGB());
		image.setRGB(1, 0, Color.BLUE.getRGB());
		ImagePanel panel = new ImagePanel();
		panel.setImage(image);
		panel.setSize(40, 20);

		BufferedImage painted = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = painted.createGraphics();
		panel.paint(g);
		g.dispose();

		assertEquals(Color.RED.getRGB(), painted.getRGB(5, 15));
		assertEquals(Color.BLUE.getRGB(), painted.getRGB(35, 2));
	}
}
