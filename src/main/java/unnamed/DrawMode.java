package unnamed;

/** How the view is drawn. */
public enum DrawMode {
	LOOKAT, NOP
}
