package unnamed;

import imaging.LoadMode;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;

/**
 * The images of a record, one a texture slot: set in memory, or read from the record's folder, where the layer of
 * a slot is the PNG file named after the slot (e.g. "panorama.png", "mask_alternate.png").
 */
public class Texture {

	private final Path folder;
	private final Map<TextureSlot, Layer> layers = new EnumMap<>(TextureSlot.class);
	private int scale = 1;

	public Texture(Path folder) {
		this.folder = folder;
	}

	/** The slot's layer, or null where the record has no image for it. */
	public Layer getLayer(TextureSlot slot, LoadMode mode) {
		Layer layer = layers.get(slot);
		if (layer == null && folder != null) {
			Path file = folder.resolve(slot.name().toLowerCase() + ".png");
			if (Files.isRegularFile(file)) {
				layer = new Layer(file, null);
				layers.put(slot, layer);
			}
		}
		if (layer != null && mode == LoadMode.PRELOAD) {
			layer.getImage();
		}
		return layer;
	}

	public boolean hasLayer(TextureSlot slot) {
		return getLayer(slot, LoadMode.LAZY) != null;
	}

	public void setImage(TextureSlot slot, BufferedImage image) {
		layers.put(slot, new Layer(null, image));
	}

	/** How many texture pixels make one panorama pixel. */
	public int getScale() {
		return scale;
	}

	/** One image of the texture, read from its file on first use. */
	public static class Layer {
		private final Path file;
		private BufferedImage image;

		Layer(Path file, BufferedImage image) {
			this.file = file;
			this.image = image;
		}

		public synchronized BufferedImage getImage() {
			if (image == null && file != null) {
				image = ImageWriter.readImage(file);
			}
			return image;
		}
	}
}
