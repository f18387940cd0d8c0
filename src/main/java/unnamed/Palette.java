/*
 * Holds one shared grey palette instance and a static index naming the palette in use.
 */
package unnamed;

/** A palette of a view: grey or colour. The palette in use by index. */
public final class Palette {

	public static final Palette GRAY = new Palette();

	public static int index;

	private Palette() {
	}
}
