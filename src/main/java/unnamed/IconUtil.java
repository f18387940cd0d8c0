package unnamed;

import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Loads icons at a size. */
public class IconUtil {

	/** The image at the address scaled to a square of that size, null when there is no address. */
	public static Icon scaledIcon(URL url, int size) {
		if (url == null) {
			return null;
		}
		return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}
}
