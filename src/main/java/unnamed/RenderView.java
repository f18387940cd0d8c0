/*
 * Gives each view its own colour scheme, whose palette starts as Palette.GRAY and has no setter;
 * getCurrent reads a static field shared by all views.
 */
package unnamed;

/** The view being rendered and its colour scheme. */
public class RenderView {

	private static RenderView current;

	private final ColorScheme colorScheme = new ColorScheme();

	/** The view being rendered, or null. */
	public static RenderView getCurrent() {
		return current;
	}

	public ColorScheme getColorScheme() {
		return colorScheme;
	}

	/** The colours a view is rendered in. */
	public static class ColorScheme {
		private Palette palette = Palette.GRAY;

		public Palette getPalette() {
			return palette;
		}

	}
}
