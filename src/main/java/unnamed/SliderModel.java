/*
 * Holds one slider's label, range and step as public fields; a new model starts enabled and
 * visible.
 */
package unnamed;

/** The settings of one transform slider. */
public class SliderModel {

	public boolean enabled;
	public boolean visible;
	public String label;
	public double minimum;
	public double maximum;
	public double step;

	public SliderModel(String label, double minimum, double maximum, double step) {
		this.label = label;
		this.minimum = minimum;
		this.maximum = maximum;
		this.step = step;
		this.enabled = true;
		this.visible = true;
	}
}
