/*
 * Builds and shows the interval window; without a running main window it uses a new ClockTask and
 * no owner frame.
 */
package unnamed;

/** Opens the clock's interval window of the running main window. */
public class AppLauncher3 implements Runnable {

	@Override
	public void run() {
		MainFrame2 frame = MainFrame2.getInstance();
		IntervalSettingsFrame window = new IntervalSettingsFrame(frame != null ? frame.getClockTask() : new ClockTask(33), frame, null);
		window.setVisible(true);
	}
}
