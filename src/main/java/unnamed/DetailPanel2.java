/*
 * Paints a simple timeline with one row per item of the shown callback: the item's name on the
 * left and a bar for each booking, placed by time. The callback is the fixed one given at
 * construction, or else the frame dispatcher's active entry, looked up on every paint and height
 * query. scrollTo sets the axis start, unit and pixel shift, and x converts times to pixels with
 * them. DetailModel.selected marks the row that is painted in red.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The detail timeline: the items of one callback (or of the repository's active one) with their bookings,
 * on a time axis that starts at its calendar and shows one scale unit per {@link ViewScale#width} pixels.
 */
public class DetailPanel2 extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Row height in pixels; the first row band stays empty above the items.
	 */
	private static final int ROW = 24;

	private final MainFrame2 frame;
	private final Callback callback;
	/**
	 * The axis start; scrollTo copies a time into it instead of keeping the caller's calendar.
	 */
	private final Calendar calendar = Calendar.getInstance();
	private final ViewScale scale = new ViewScale();
	private final DetailModel model = new DetailModel();
	private JScrollPane scrollPane;
	private int shift;

	public DetailPanel2(MainFrame2 frame, Callback callback) {
		this.frame = frame;
		this.callback = callback;
		setBackground(Color.WHITE);
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public ViewScale getScale() {
		return scale;
	}

	public Object getModel() {
		return model;
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	private Callback shown() {
		// Looked up on every call, so a panel without a fixed callback follows the active entry as
		// it changes.
		return callback != null ? callback : frame.getDispatcher().getActiveEntry();
	}

	private ArrayList<Item3> items() {
		Callback shown = shown();
		return shown == null ? new ArrayList<>() : shown.getItems();
	}

	/** The height the rows need. */
	public int computeHeight() {
		// One row per item plus the empty top row, e.g. 3 items need 24·4 = 96 pixels.
		return ROW * (items().size() + 1);
	}

	public int getContentHeight() {
		return computeHeight();
	}

	/** Starts the axis at the date, in the unit, moved by a number of pixels. */
	public void scrollTo(Calendar date, ChronoUnit unit, int pixels) {
		calendar.setTimeInMillis(date.getTimeInMillis());
		scale.unit = unit;
		shift = pixels;
		repaint();
	}

	private int x(long millis) {
		// shift plus elapsed units times pixels per unit, computed in double and cut to int. E.g.
		// with width 50 and HOURS, a booking 90 minutes after the start lies 75 pixels right of
		// shift.
		return shift + (int) ((millis - calendar.getTimeInMillis()) * scale.width / (double) scale.unit.getDuration().toMillis());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int top = ROW;
		for (Item3 item : items()) {
			// The row's booking bars are drawn in this colour too.
			g.setColor(item == model.selected ? Color.RED : Color.BLACK);
			// The text baseline sits 16 pixels into the row.
			g.drawString(String.valueOf(item.getName()), 4, top + ROW - 8);
			for (TimeRecord record : item.getBookings()) {
				int left = x(record.getStartMillis());
				// Bars are inset 4 pixels top and bottom and are at least 1 pixel wide, so
				// zero-length or reversed bookings still show.
				g.fillRect(left, top + 4, Math.max(1, x(record.getEndMillis()) - left), ROW - 8);
			}
			top += ROW;
		}
	}
}
