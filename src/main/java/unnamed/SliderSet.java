/*
 * Groups six slider models, each created disabled with an empty label, a 0 to 0 range and a step
 * of 1, until it is replaced or changed.
 */
package unnamed;

/** The six transform sliders of an item: position x, y, z and rotation x, y, z; all off until set. */
public class SliderSet {

	public SliderModel sliderA = off();
	public SliderModel sliderB = off();
	public SliderModel sliderC = off();
	public SliderModel sliderD = off();
	public SliderModel sliderE = off();
	public SliderModel sliderF = off();

	private static SliderModel off() {
		SliderModel model = new SliderModel("", 0, 0, 1);
		model.enabled = false;
		return model;
	}
}
