/*
 * Paints a timeline. Each dispatcher overview row gets its name in the left column, and each Item3
 * row also gets a bar per booking. x() maps times to pixels from the static range start and scale.
 * These static range and layout values are shared by every instance, and the range runs from class
 * load to seven days later.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The overview tab: one row per callback and item of the repository, each item's bookings as bars on a
 * time axis, and a line at the current simulated date.
 */
public class OverviewPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static Calendar rangeStart = Calendar.getInstance();
	public static Calendar rangeEnd = Calendar.getInstance();
	/** Pixels per hour. */
	public static double scale = 10;
	public static int rowHeight = 20;
	public static int columnWidth = 160;
	public static int offset = 0;
	public static int topOffset = 30;

	private final MainFrame2 frame;
	/**
	 * The date of the red marker line. It starts at the panel's creation time, and callers move it
	 * through getDate.
	 */
	private final Calendar date = Calendar.getInstance();
	private JScrollPane scrollPane;

	static {
		rangeEnd.add(Calendar.DATE, 7);
	}

	public OverviewPanel(MainFrame2 frame) {
		this.frame = frame;
		setBackground(Color.WHITE);
	}

	public MainFrame2 getFrame() {
		return frame;
	}

	public Calendar getDate() {
		return date;
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	/** The height the rows need. */
	public int computeHeight() {
		return topOffset + frame.getDispatcher().getOverviewRows().size() * rowHeight;
	}

	private int x(long millis) {
		// Multiplies the hours since the range start by pixels per hour and places the result
		// right of the name column. With scale 10, a time three hours after the start lands at 160
		// + 30 = 190.
		return columnWidth + (int) ((millis - rangeStart.getTimeInMillis()) * scale / 3_600_000d);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		for (BaseItem row : frame.getDispatcher().getOverviewRows()) {
			// Each row carries its own top offset, which is added below the header band of
			// topOffset pixels.
			int top = topOffset + row.getTop();
			g.setColor(Color.BLACK);
			g.drawString(String.valueOf(row.getDisplayName()), 4, top + rowHeight - 6);
			if (row instanceof Item3) {
				g.setColor(row.isActive() ? Color.BLUE : Color.GRAY);
				for (TimeRecord record : ((Item3) row).getBookings()) {
					int left = x(record.getStartMillis());
					// Bars leave 3 pixels above and below within the row and are at least 1 pixel
					// wide, so a zero-length booking still shows.
					g.fillRect(left, top + 3, Math.max(1, x(record.getEndMillis()) - left), rowHeight - 6);
				}
			}
		}
		g.setColor(Color.RED);
		int now = x(date.getTimeInMillis());
		g.drawLine(now, 0, now, getHeight());
	}
}
