/*
 * A Runnable that builds and shows a bookings window for the main frame singleton, so it can be
 * handed to any executor or queue.
 */
package unnamed;

/** Opens a bookings window of the running main window. */
public class FrameLauncher implements Runnable {

	@Override
	public void run() {
		ReservationFrame frame = new ReservationFrame(null, MainFrame2.getInstance(), null);
		frame.build();
		frame.setVisible(true);
	}
}
