/*
 * Drives the simulated playback time. Each call to run() steps the position by the interval in the
 * time unit, forwards or backwards, and clamps it to the end or start date, stopping there. The
 * new time is written into every callback item's current-time calendar while holding the callbacks
 * lock. The panels are then updated on the Swing event thread. start() only sets the running flag
 * and fires start events, so set the dates, position, interval and unit before it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingUtilities;

/**
 * The application clock: run at a fixed rate, it moves the simulated time on by one interval per run while it
 * is running, puts the active callbacks' items at that time and sends a tick to the repository's observers
 * and to the overview and detail panels.
 */
public class ClockTask implements Runnable {

	private final long period;
	private volatile int interval = 1;
	private volatile IntervalUnit timeUnit = IntervalUnit.SECONDS;
	private Date startDate;
	private Date endDate;
	/**
	 * Epoch milliseconds of the current simulated time; run(), setPosition and rewind all write
	 * it.
	 */
	private volatile long position;
	private long anchor;
	private volatile boolean running;
	private volatile boolean forward = true;
	private final ArrayList<Callback> callbacks = new ArrayList<>();
	private final ArrayList<OverviewPanel> overviewPanels = new ArrayList<>();
	private final ArrayList<DetailPanel2> detailPanels = new ArrayList<>();
	private final ArrayList<Profile> profiles = new ArrayList<>();

	public ClockTask(long period) {
		this.period = period;
	}

	@Override
	public void run() {
		if (!running) {
			return;
		}
		// The step is timeUnit.toMillis(interval) milliseconds, added when going forward and
		// subtracted when going back.
		long next = position + (forward ? 1 : -1) * timeUnit.toMillis(interval);
		// Reaching or passing a bound pins the position exactly to it and stops the clock, so
		// later runs return at once until start() is called again; a null date means no bound on
		// that side.
		if (forward && endDate != null && next >= endDate.getTime()) {
			next = endDate.getTime();
			running = false;
		} else if (!forward && startDate != null && next <= startDate.getTime()) {
			next = startDate.getTime();
			running = false;
		}
		position = next;
		// Holding the list's lock means add or remove from another thread cannot change it during
		// the walk.
		synchronized (callbacks) {
			for (Callback callback : callbacks) {
				for (Item3 item : callback.getItems()) {
					item.getCurrentTime().setTimeInMillis(next);
				}
			}
		}
		// The tick is built from the local value, so the panels see this step's time even if the
		// position changes before the queued code runs.
		TickEvent tick = new TickEvent(this, next);
		// Panel updates and repaints are queued on the Swing event thread, as Swing components
		// require.
		SwingUtilities.invokeLater(() -> {
			for (OverviewPanel panel : overviewPanels) {
				panel.getFrame().getDispatcher().fireTick(tick);
				panel.repaint();
			}
			for (DetailPanel2 panel : detailPanels) {
				panel.getCalendar().setTimeInMillis(tick.getTime());
				panel.repaint();
			}
		});
	}

	/** Starts the clock at its position and tells the observers. */
	public void start() {
		running = true;
		// Only the overview panels get a start event; the detail panels first learn the time at
		// the next tick.
		for (OverviewPanel panel : overviewPanels) {
			panel.getFrame().getDispatcher().fireStart(new TickEvent(this, position));
		}
	}

	public void stop() {
		running = false;
	}

	public void setForward(boolean forward) {
		this.forward = forward;
	}

	public boolean isRunning() {
		return running;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setTimeUnit(IntervalUnit timeUnit) {
		this.timeUnit = timeUnit;
	}

	/** The date the clock shows when there are no entries: today, at midnight. */
	public Date getDefaultDate() {
		Calendar today = Calendar.getInstance();
		// This set call zeroes the hours, minutes and seconds but leaves the milliseconds
		// unchanged, so the next line clears them as well.
		today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today.getTime();
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	/** The time the clock goes back to when it is rewound. */
	public void setAnchor(long anchor) {
		this.anchor = anchor;
	}

	public void rewind() {
		// Only moves the position, without starting, stopping or notifying anyone; the panels see
		// the new time at the next tick.
		position = anchor;
	}

	public void add(Callback callback) {
		synchronized (callbacks) {
			callbacks.add(callback);
		}
	}

	public void remove(Callback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	public void addOverviewPanel(OverviewPanel panel) {
		overviewPanels.add(panel);
	}

	public void addDetailPanel(DetailPanel2 panel) {
		detailPanels.add(panel);
	}

	public void addProfile(Profile profile) {
		profiles.add(profile);
	}
}
