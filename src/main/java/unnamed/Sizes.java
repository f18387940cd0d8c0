/*
 * Holds one shared, writable int size, which is 16 until something assigns it.
 */
package unnamed;

/** The size in use. */
public final class Sizes {

	public static int value = 16;

	private Sizes() {
	}
}
