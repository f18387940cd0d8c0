/*
 * A mutable set of display settings, each with a default in its field initializer. getDefault
 * hands out one shared static instance, so a setter called on that instance changes the defaults
 * seen by every later caller. Most fields have a matching getter and setter pair.
 */
package unnamed;

/** How a dataset is shown: the mode, the unit system, the sizes (metres), the style and two flags. */
public class ViewSettings {

	/**
	 * Built once when the class loads; every getDefault call returns this same object, never a
	 * copy.
	 */
	private static final ViewSettings DEFAULT = new ViewSettings();

	/**
	 * Simple mode starts on while advanced and detail modes start off. The setters do not keep
	 * these flags exclusive, so more than one can be true at once.
	 */
	private boolean simpleMode = true;
	private boolean advancedMode;
	private boolean detailMode;
	/**
	 * An integer code whose range is not checked here; it is 0 by default.
	 */
	private int unitSystem;
	/**
	 * Lengths in metres, by default 1 for height, 0.1 for thickness, 1 for length and 10 for
	 * distance.
	 */
	private float height = 1.0f;
	private float thickness = 0.1f;
	private float length = 1.0f;
	private float distance = 10f;
	private float pitch = 0.5f;
	/**
	 * A count held as a float, defaulting to 5.
	 */
	private float count = 5;
	private float scale = 1f;
	private float width = 1.0f;
	private float spacing = 0.05f;
	private float rate = 10f;
	private String style;
	private int flags;

	/** The settings a new dataset starts with. */
	public static ViewSettings getDefault() {
		return DEFAULT;
	}

	public boolean isSimpleMode() {
		return simpleMode;
	}

	public void setSimpleMode(boolean simpleMode) {
		this.simpleMode = simpleMode;
	}

	public boolean isAdvancedMode() {
		return advancedMode;
	}

	public void setAdvancedMode(boolean advancedMode) {
		this.advancedMode = advancedMode;
	}

	public boolean isDetailMode() {
		return detailMode;
	}

	public void setDetailMode(boolean detailMode) {
		this.detailMode = detailMode;
	}

	public int getUnitSystem() {
		return unitSystem;
	}

	public void setUnitSystem(int unitSystem) {
		this.unitSystem = unitSystem;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getThickness() {
		return thickness;
	}

	public void setThickness(float thickness) {
		this.thickness = thickness;
	}

	public float getLength() {
		return length;
	}

	public void setLength(float length) {
		this.length = length;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public float getPitch() {
		return pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public float getCount() {
		return count;
	}

	public void setCount(float count) {
		this.count = count;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getSpacing() {
		return spacing;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
