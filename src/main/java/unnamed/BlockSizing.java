/*
 * Gives the fixed size of one cached point and the name of the cache's data file.
 */
package unnamed;

/** The layout of the cache's points: x, y, z as floats and the colour as packed RGB, 16 bytes a point. */
public class BlockSizing {

	private final Naming naming = new Naming("data.bin");

	public int bytesPerPoint() {
		// 4 bytes each for x, y, z and the colour.
		return 16;
	}

	public Naming getNaming() {
		return naming;
	}

	/** The names of the cache's files. */
	public static class Naming {
		private final String fileName;

		Naming(String fileName) {
			this.fileName = fileName;
		}

		/** The merged data file of the small nodes. */
		public String getFileName() {
			return fileName;
		}
	}
}
