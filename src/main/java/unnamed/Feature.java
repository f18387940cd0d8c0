package unnamed;

/** Optional features of the program; none is switched on (DESIGN 5: the normal path). */
public enum Feature {
	TOUCH_SCREEN;

	public boolean isEnabled() {
		return false;
	}
}
