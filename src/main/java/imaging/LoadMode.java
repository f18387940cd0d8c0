/*
 * There are two modes only; nothing here reads an image, so callers act on the choice.
 */
package imaging;

/** When a texture layer's image is read: at once, or when it is first shown. */
public enum LoadMode {
	PRELOAD, LAZY
}
