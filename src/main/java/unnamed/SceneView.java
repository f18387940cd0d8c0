/*
 * A Swing panel that draws a node's name and file labels and a dot for each item added with
 * drawItem, scaled by zoom. Viewport reads the enclosing view's zoom, and Canvas holds the item
 * coordinates. A model change only counts up changes and repaints.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import geometry.Vector3;

/** A view of one node: its name and file, the items drawn on its canvas, and its zoom and centre. */
public class SceneView extends JPanel implements ModelListener {

	private static final long serialVersionUID = 1L;

	/** The view's scale, in pixels per view unit. */
	public class Viewport {
		public float getScale() {
			return (float) zoom;
		}
	}

	/** The items drawn on the view. */
	public static class Canvas {
		/**
		 * Each entry is an {x, y} pair in view units; paintComponent multiplies both by zoom.
		 */
		private final List<float[]> items = new ArrayList<>();

		public void clear() {
			items.clear();
		}

	}

	private final AppContext3 context;
	private final PanelMode mode;
	/**
	 * Viewport is an inner class, so this instance reads this view's zoom at every getScale call,
	 * narrowed to float.
	 */
	private final Viewport viewport = new Viewport();
	private final Canvas canvas = new Canvas();
	private AudioDevice model;
	private Metadata target;
	private double zoom = 1.0;
	private boolean interactionEnabled = true;
	private boolean contentVisible = true;
	private boolean active;
	private String nameLabel = "";
	private String fileLabel = "";
	private int changes;

	public SceneView(AppContext3 context, PanelMode mode, String title) {
		this.context = context;
		this.mode = mode;
		setName(title);
		setBackground(Color.WHITE);
	}

	public void setInteractionEnabled(boolean enabled) {
		interactionEnabled = enabled;
	}

	public void setContentVisible(boolean visible) {
		contentVisible = visible;
		repaint();
	}

	public Viewport getViewport() {
		return viewport;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void drawItem(Vector3 position, ItemType type, float x, float y) {
		// Repaints after every add; Swing may coalesce the many repaint requests that a batch of
		// adds queues.
		canvas.items.add(new float[] { x, y });
		repaint();
	}

	public AudioDevice getModel() {
		return model;
	}

	public void setModel(AudioDevice model) {
		this.model = model;
	}

	public Metadata getTarget() {
		return target;
	}

	public void setTarget(Metadata target) {
		this.target = target;
	}

	public double getZoom() {
		return zoom;
	}

	/** Shows the node in the view. */
	public void load(Metadata node, Object selection, Object options) {
		// Only the target is replaced and a repaint requested; the name and file labels stay as
		// they were.
		target = node;
		repaint();
	}

	public void setNameLabel(String text) {
		nameLabel = text;
	}

	public String getNameLabel() {
		return nameLabel;
	}

	public void setFileLabel(String text) {
		fileLabel = text;
	}

	public String getFileLabel() {
		return fileLabel;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Centres the view on a point at a zoom; false where the zoom can't be shown. */
	public boolean zoomTo(double x, double y, double newZoom) {
		// Written as !(newZoom > 0) so that NaN is rejected along with zero and negative values.
		if (!(newZoom > 0)) {
			return false;
		}
		// There is no repaint here; the new zoom shows at the next paint.
		zoom = newZoom;
		return true;
	}

	public void refreshView() {
		repaint();
	}

	public void resetView() {
		zoom = 1.0;
		repaint();
	}

	public int getChanges() {
		return changes;
	}

	@Override
	public void onModelChanged(ChangeEvent2 changeEvent) {
		// Counts every change event for getChanges; the event's content is not examined.
		changes++;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The background is still cleared by super.paintComponent when content is hidden.
		if (!contentVisible) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.DARK_GRAY);
		// Baselines at y 14 and 28 put the two labels on successive lines from the top-left
		// corner.
		g2.drawString(nameLabel, 4, 14);
		g2.drawString(fileLabel, 4, 28);
		for (float[] item : canvas.items) {
			// A 4-pixel dot is centred on the scaled point: item (10, 5) at zoom 2 gives an oval
			// at (18, 8).
			g2.fillOval((int) (item[0] * zoom) - 2, (int) (item[1] * zoom) - 2, 4, 4);
		}
	}
}
