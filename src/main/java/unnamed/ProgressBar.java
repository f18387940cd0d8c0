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

	public ProgressBar(boolean showText) {
		super(new BorderLayout());
		bar.setStringPainted(showText);
		add(bar, BorderLayout.CENTER);
	}

	public JProgressBar getBar() {
		return bar;
	}

	public void setPercent(float percent) {
		bar.setValue(Math.round(Math.max(0f, Math.min(100f, percent))));
	}

	public void setText(String text) {
		bar.setString(text);
	}

	public void setBusy(boolean busy) {
		bar.setIndeterminate(busy);
	}
}
