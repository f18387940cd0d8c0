/*
 * Attaches text forms of a JSlider's value. A change listener keeps the tooltip current, and a
 * label table puts formatted labels at the minimum, middle and maximum. setLabelFormatter does
 * both with the same formatter.
 */
package unnamed;

import java.util.Hashtable;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JSlider;

/** Shows a slider's value as text: in its tooltip while it moves, and as labels under its ticks. */
public final class SliderFormatter {

	private SliderFormatter() {
	}

	/** The tooltip shows the formatted value of the slider, updated as it moves. */
	public static void install(JSlider slider, Function<Integer, String> formatter) {
		// The tooltip stays unset until the first change, because only the listener sets it. Each
		// call adds another listener.
		slider.addChangeListener(e -> slider.setToolTipText(formatter.apply(slider.getValue())));
	}

	/** The tooltip and the labels at the ends and the middle of the slider show the formatted value. */
	public static void setLabelFormatter(JSlider slider, Function<Integer, String> formatter) {
		install(slider, formatter);
		setLabels(slider, formatter);
	}

	/** Labels with the values at the ends and the middle of the slider. */
	public static void setDefaultLabels(JSlider slider) {
		setLabels(slider, String::valueOf);
	}

	private static void setLabels(JSlider slider, Function<Integer, String> formatter) {
		Hashtable<Integer, JLabel> labels = new Hashtable<>();
		// Uses integer division: a range of 0 to 5 puts the middle label at 2.
		int middle = (slider.getMinimum() + slider.getMaximum()) / 2;
		// When two positions coincide, for example when the minimum equals the maximum, the later
		// put replaces the earlier label.
		for (int value : new int[] { slider.getMinimum(), middle, slider.getMaximum() }) {
			labels.put(value, new JLabel(formatter.apply(value)));
		}
		// Replaces any label table the slider already had; setPaintLabels makes the labels show.
		slider.setLabelTable(labels);
		slider.setPaintLabels(true);
	}
}
