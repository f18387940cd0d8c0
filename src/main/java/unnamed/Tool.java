package unnamed;

/** A tool of the editor, with the area it has selected. */
public class Tool {

	/** A selected area of a view, in view units. */
	public static class Area {
		private final double left;
		private final double bottom;

		public Area(double left, double bottom) {
			this.left = left;
			this.bottom = bottom;
		}

		public double getLeft() {
			return left;
		}

		public double getBottom() {
			return bottom;
		}
	}

	private Area selection;

	public Area getSelection() {
		return selection;
	}

}
