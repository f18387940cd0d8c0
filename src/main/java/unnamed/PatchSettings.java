/*
 * A mutable bundle of one DemoMode's values, built either with that mode's defaults or as a copy
 * of another bundle. The mode itself is fixed; every other value has a plain getter and setter.
 * PathNormalizer keeps one bundle per mode and stores copies.
 */
package unnamed;

import java.awt.Color;

/** The settings of one demo processing mode: averaging mode, colours, percent, ratio and the slider values. */
public class PatchSettings {

	private final DemoMode demoMode;
	private byte mode;
	private Color primaryColor;
	private Color secondaryColor;
	private float percent;
	private float ratio;
	private float shift;
	private float scale;
	private float span;
	private byte modeLevel;
	private int sliderValue;

	/** The defaults of the mode. */
	public PatchSettings(DemoMode demoMode) {
		this.demoMode = demoMode;
		// VIRTUAL starts with mode 0 and percent 0; every other mode starts with mode 1 and
		// percent 50.
		boolean patch = demoMode != DemoMode.VIRTUAL;
		mode = (byte) (patch ? 1 : 0);
		primaryColor = new Color(255, 255, 255, 255);
		// The secondary colour is mid grey at alpha 128, about half opaque.
		secondaryColor = new Color(128, 128, 128, 128);
		percent = patch ? 50f : 0f;
		ratio = 0.5f;
		shift = 0f;
		scale = 1f;
		// DEMO_HQ_FLATTEN doubles the other modes' defaults: span 2 against 1, and slider 64
		// against 32.
		span = demoMode == DemoMode.DEMO_HQ_FLATTEN ? 2f : 1f;
		modeLevel = 1;
		sliderValue = demoMode == DemoMode.DEMO_HQ_FLATTEN ? 64 : 32;
	}

	public PatchSettings(PatchSettings other) {
		demoMode = other.demoMode;
		mode = other.mode;
		// Colours are shared, not copied. java.awt.Color has no setters, so the two bundles still
		// change independently.
		primaryColor = other.primaryColor;
		secondaryColor = other.secondaryColor;
		percent = other.percent;
		ratio = other.ratio;
		shift = other.shift;
		scale = other.scale;
		span = other.span;
		modeLevel = other.modeLevel;
		sliderValue = other.sliderValue;
	}

	public DemoMode getDemoMode() {
		return demoMode;
	}

	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public Color getPrimaryColor() {
		return primaryColor;
	}

	public void setPrimaryColor(Color primaryColor) {
		this.primaryColor = primaryColor;
	}

	public Color getSecondaryColor() {
		return secondaryColor;
	}

	public void setSecondaryColor(Color secondaryColor) {
		this.secondaryColor = secondaryColor;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public float getShift() {
		return shift;
	}

	public void setShift(float shift) {
		this.shift = shift;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getSpan() {
		return span;
	}

	public void setSpan(float span) {
		this.span = span;
	}

	public byte getModeLevel() {
		return modeLevel;
	}

	public void setModeLevel(byte modeLevel) {
		this.modeLevel = modeLevel;
	}

	public int getSliderValue() {
		return sliderValue;
	}

	public void setSliderValue(int sliderValue) {
		this.sliderValue = sliderValue;
	}
}
