/*
 * Wraps a 0..100 JProgressBar in a panel and maps its percent, text, busy and enabled calls onto
 * that bar.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** The progress component of the program: a progress bar in a panel, set in percent. */
public class ProgressBar extends JPanel {

	private final JProgressBar bar = new JProgressBar(0, 100);

	public ProgressBar() {
		this(true);
	}

	/**
	 * With showText false, the percentage stays hidden until setText supplies a text.
	 */
	public ProgressBar(boolean showText) {
		super(new BorderLayout());
		bar.setStringPainted(showText);
		add(bar, BorderLayout.CENTER);
	}

	public JProgressBar getBar() {
		return bar;
	}

	public void setPercent(float percent) {
		bar.setIndeterminate(false);
		// Leaves busy mode, then clamps and rounds: 99.6 shows 100, -5 shows 0 and 150 shows 100.
		bar.setValue(Math.round(Math.max(0f, Math.min(100f, percent))));
	}

	/** Progress in percent (0..100), as {@link #setPercent(float)}. */
	public void setProgress(float percent) {
		setBusy(false);
		setPercent(percent);
	}

	public void setValue(int percent) {
		setPercent(percent);
	}

	/** The text shown on the bar; null shows the percentage. */
	public void setText(String text) {
		bar.setString(text);
		// A non-empty text turns painting on even when the bar was built without text; null or
		// empty text never turns it off.
		if (text != null && !text.isEmpty()) {
			bar.setStringPainted(true);
		}
	}

	public void setLabel(String text) {
		setText(text);
	}

	/** A busy bar runs without a known end. */
	public void setBusy(boolean busy) {
		bar.setIndeterminate(busy);
	}

	public void setActive(boolean active) {
		bar.setEnabled(active);
	}
}
