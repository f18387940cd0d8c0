/*
 * Maps an integer JSlider onto a decimal range: each position from 0 to n stands for min +
 * position * step.
 */
package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** A slider over decimal values from min to max in steps. */
public class DoubleSlider extends JSlider {

	private static final long serialVersionUID = 1L;

	private final double min;
	private final double step;

	public DoubleSlider(double min, double max, double step) {
		// step must be non-zero. Example: min 0, max 1 and step 0.1 give positions 0 to 10; a
		// range that is not a whole number of steps is rounded to the nearest count.
		super(0, (int) Math.round((max - min) / step));
		this.min = min;
		this.step = step;
	}

	/** The decimal value of a slider position. */
	public Function<Integer, Double> valueMapper() {
		return position -> min + position * step;
	}

	public double getDoubleValue() {
		return valueMapper().apply(getValue());
	}

	public void setDoubleValue(double value) {
		// A value is rounded to the nearest step, and JSlider clamps positions outside 0 to n.
		// Example: with min 0 and step 0.1, the value 0.26 gives position 3.
		setValue((int) Math.round((value - min) / step));
	}
}
