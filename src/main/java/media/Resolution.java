/*
 * Names panorama sizes by width. The height is half the width, and the label is the constant's
 * name without its leading underscore, so _4K gives 4K at 4096x2048.
 */
package media;

/** The resolutions of a rendered panorama, by the width of the image. */
public enum Resolution {
	_2K(2048), _4K(4096), _8K(8192);

	private final int width;

	Resolution(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	/** A panorama is twice as wide as it is high. */
	public int getHeight() {
		return width / 2;
	}

	public String getLabel() {
		return name().substring(1);
	}

	/** The labels of all resolutions, in their order. */
	public static String[] names() {
		Resolution[] values = values();
		String[] names = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			names[i] = values[i].getLabel();
		}
		return names;
	}

	/** The smallest resolution that holds an image of that height (the largest for higher ones). */
	public static Resolution fromHeight(int height) {
		// Goes through the constants in declared order, smallest first. A height of 1500 is above
		// 1024 and fits 2048, so it gives _4K; a height of 5000 fits none and falls back to _8K.
		for (Resolution resolution : values()) {
			if (height <= resolution.getHeight()) {
				return resolution;
			}
		}
		return _8K;
	}
}
