/*
 * Turns classpath resources into icons or images. Every icon accessor funnels into load, which
 * joins folder and name, strips a leading slash, and scales only when the icon isn't already the
 * requested square.
 */
package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/** Icons from the classpath, as "folder/name", scaled to a square size; a missing icon gives no icon. */
public final class IconLoader {

	private IconLoader() {
	}

	public static ImageIcon load(String folder, String name, int size) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		String path = folder == null || folder.isEmpty() ? name : folder + "/" + name;
		// ClassLoader.getResource takes paths without a leading slash, so "/icons/a.png" is looked
		// up as "icons/a.png".
		URL url = IconLoader.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
		if (url == null) {
			return null;
		}
		ImageIcon icon = new ImageIcon(url);
		// A size of 0 or less keeps the image's own size. Other sizes stretch the image to a
		// square: a 32 by 16 icon asked at 16 becomes 16 by 16.
		if (size > 0 && (icon.getIconWidth() != size || icon.getIconHeight() != size)) {
			icon = new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
		}
		return icon;
	}

	public static ImageIcon load(String name, int size) {
		return load(null, name, size);
	}

	public static ImageIcon loadIcon(String folder, String name, int size) {
		return load(folder, name, size);
	}

	public static ImageIcon getIcon(String folder, String name, int size) {
		return load(folder, name, size);
	}

	/** An image of the classpath by its path, or null where there is none. */
	public static BufferedImage loadImage(String name) {
		// A null or empty name and an unreadable resource both give null; ImageIO.read also
		// returns null for formats it can't decode.
		URL url = name == null || name.isEmpty() ? null : IconLoader.class.getClassLoader().getResource(name);
		try {
			return url == null ? null : ImageIO.read(url);
		} catch (IOException e) {
			return null;
		}
	}

	public static BufferedImage getImage(String name) {
		return loadImage(name);
	}
}
