/*
 * Swing panel that draws one stored image stretched to its current size, logging a fixed debug
 * message on every paint.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private BufferedImage image = null;
    /**
     * Built once in the static block by XORing character i with 117 ^ mask[i % 7].
     */
    private static final String PAINT_MESSAGE;

    static {
        char[] chars = "".toCharArray();
        int[] mask = {30, 59, 40, 41, 14, 89, 91};
        int index = 0;
        while (index < chars.length) {
            chars[index] = (char) (chars[index] ^ (117 ^ mask[index % 7]));
            index++;
        }
        PAINT_MESSAGE = new String(chars).intern();
    }
    
    public void setImage(BufferedImage img) {
        image = img;
    }
    
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Log.logger.debug(PAINT_MESSAGE);
        // Maps the whole image onto the whole panel; with no image set, only the background from
        // super shows.
        if (image != null) g.drawImage(image, 0, 0, getWidth(), getHeight(), 0, 0, image.getWidth(), image.getHeight(), null);
    }
}
