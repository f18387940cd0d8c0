/*
 * Plain public fields a caller fills for an axis object, plus four colour setters.
 */
package unnamed;

import java.awt.Color;

import options.FilterType;

/** The export and display entry of an axis object: its axis colours, scale, visibility, order and line styles. */
public class AxisProperty {

	public double scale;
	public boolean visible;
	public boolean enabled;
	public int order;
	public FilterType filterType;
	public boolean highlight;
	public String lineSetting;
	public String pointSetting;
	public String polySetting;
	/**
	 * Slots 0 to 2 hold the x, y and z colours and slot 3 the axis colour; each stays null until
	 * it is set.
	 */
	private final Color[] colors = new Color[4];

	public void setXColor(Color color) {
		colors[0] = color;
	}

	public void setYColor(Color color) {
		colors[1] = color;
	}

	public void setZColor(Color color) {
		colors[2] = color;
	}

	public void setAxisColor(Color color) {
		colors[3] = color;
	}

}
