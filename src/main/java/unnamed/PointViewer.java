/*
 * Holds the settings of a 3-D point view: the frustum and colour modes, the level range, the point
 * budget and the sort switch. It also holds two frame-time statistics and a refresh counter, and
 * draws preview images through its inner renderer. The frustum and colouring switches are static
 * fields, so every viewer shares them. refresh starts a new pass and counts it, and stopViewer
 * clears the running flag.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.DoubleSummaryStatistics;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The viewer of a 3-D point view: its frustum and walk methods, level range, point budget and debug switches, and
 * the frame times of its two passes. Its renderer is a plain stand-in for the point-cloud renderer:
 * it draws a shaded preview of the budget it is given.
 */
public class PointViewer {

	/** Draws a preview image of the view. */
	public class Renderer {
		/**
		 * Paints a white square of the given size. Along its bottom pointSize rows it draws a bar
		 * whose width is size times ratio, with ratio clamped to 0..1. A shaded bar fades from
		 * black towards white; an unshaded one is black. Example: size 100 and ratio 0.25 give 25
		 * columns with greys from 0 to 244.
		 */
		public Image render(int size, Object camera, boolean shaded, int pointSize, double ratio, long time, long maxPoints, boolean exact) {
			BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, size, size);
			int filled = (int) Math.round(size * Math.max(0, Math.min(1, ratio)));
			for (int x = 0; x < filled; x++) {
				int grey = shaded ? 255 * x / Math.max(filled, 1) : 0;
				g.setColor(new Color(grey, grey, grey));
				g.fillRect(x, size - pointSize, 1, pointSize);
			}
			// Releases the graphics context; the image stays usable afterwards.
			g.dispose();
			return image;
		}
	}

	/** Whether the frustum is shown. */
	private static boolean showFrustum;
	/** Whether the nodes are coloured by level. */
	private static boolean colorizeNodes;
	/** Whether the view stops updating its nodes. */
	public static final AtomicBoolean currentDocument = new AtomicBoolean();

	private final Renderer renderer = new Renderer();
	private final PointBudget pointBudget = new PointBudget();
	/**
	 * The frame times of the two passes; the class only hands them out, and callers record into
	 * them.
	 */
	private final DoubleSummaryStatistics frameStatsA = new DoubleSummaryStatistics();
	private final DoubleSummaryStatistics frameStatsB = new DoubleSummaryStatistics();
	private FrustumMode frustumMode = FrustumMode.BOUNDING_BOX_INTERSECTS_FRUSTUM;
	private ColorMode colorMode = ColorMode.DEFAULT;
	private boolean oldSort;
	private int rangeStart;
	/**
	 * The level range defaults to 0 through 15, and the setters accept any value.
	 */
	private int rangeEnd = 15;
	private int refreshes;
	private boolean running = true;

	public static Boolean getViewable() {
		return showFrustum;
	}

	public static void setAutoSwitch(boolean show) {
		showFrustum = show;
	}

	public static Boolean getZoom() {
		return colorizeNodes;
	}

	public static void setZoom(boolean colorize) {
		colorizeNodes = colorize;
	}

	public Renderer getRenderer() {
		return renderer;
	}

	public PointBudget getPointBudget() {
		return pointBudget;
	}

	public DoubleSummaryStatistics getFrameStatsA() {
		return frameStatsA;
	}

	public DoubleSummaryStatistics getFrameStatsB() {
		return frameStatsB;
	}

	public FrustumMode getFrustumMode() {
		return frustumMode;
	}

	public void setFrustumMode(FrustumMode mode, boolean refresh) {
		frustumMode = mode;
	}

	public boolean isOldSort() {
		return oldSort;
	}

	public void setOldSort(boolean oldSort) {
		this.oldSort = oldSort;
	}

	public ColorMode getColorMode() {
		return colorMode;
	}

	public void setColorMode(ColorMode mode) {
		colorMode = mode;
	}

	public int getRangeStart() {
		return rangeStart;
	}

	public void setRangeStart(int level) {
		rangeStart = level;
	}

	public int getRangeEnd() {
		return rangeEnd;
	}

	public void setRangeEnd(int level) {
		rangeEnd = level;
	}

	/** Stops the view's current pass, so the next one uses the new settings. */
	public void stopViewer() {
		running = false;
	}

	/** Starts a new pass. */
	public void refresh() {
		running = true;
		// Each refresh raises the count that getRefreshes reports, so callers can tell the passes
		// apart.
		refreshes++;
	}

	public int getRefreshes() {
		return refreshes;
	}
}
