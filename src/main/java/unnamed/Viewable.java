/*
 * A Swing component that paints one texture slot of a Record and keeps an overlay history in two
 * lists, pending and applied. zoomIn moves the head of the pending list to the end of the applied
 * list, and zoomOut moves it back to the head, so any run of in and out steps preserves the order.
 * Changes to the record, slot or history notify ViewerListeners synchronously on the calling
 * thread. readXml restores the viewer's flags from element attributes.
 */
package unnamed;

import imaging.LoadMode;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.w3c.dom.Element;

/**
 * A viewer of one record: it paints the record's image of its texture slot, fitted to the component or at full
 * size, and keeps a history of the overlays applied to it (zoom in applies the next overlay, zoom out takes the
 * last one back). Listeners hear when an image is shown and when the history changes.
 */
public class Viewable extends JComponent {

	private static final long serialVersionUID = 1L;

	private final String viewerName;
	/**
	 * Copy-on-write, so a listener may add or remove listeners while fire is delivering an event
	 * without disturbing its loop.
	 */
	private final List<ViewerListener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * Pending overlays in the order they will be applied; addOverlay appends at the end.
	 */
	private final List<String> overlays = new ArrayList<>();
	/**
	 * Applied overlays in the order they were applied, oldest first; getAppliedOverlays reverses
	 * this for display.
	 */
	private final List<String> appliedOverlays = new ArrayList<>();
	private Record document;
	private TextureSlot textureSlot = TextureSlot.DEFAULT;
	private boolean detached;
	private boolean fitToWindow = true;
	private boolean active;

	public Viewable(String viewerName) {
		this.viewerName = viewerName;
		// Only a preferred size; the layout may give any size, and painting follows the actual
		// one.
		setPreferredSize(new Dimension(320, 240));
	}

	public String getViewerName() {
		return viewerName;
	}

	public Record getDocument() {
		return document;
	}

	public void setDocument(Record document) {
		this.document = document;
		// Repaints, then fires EVT_TYPE_IMAGE_OK only if the new record has an image for the
		// current slot; a record without one fires no event.
		showImage();
	}

	public void addListener(ViewerListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ViewerListener listener) {
		listeners.remove(listener);
	}

	public TextureSlot getTextureSlot() {
		return textureSlot;
	}

	public void setTextureSlot(TextureSlot slot) {
		textureSlot = slot;
		// Goes through the same path as setDocument, so changing the slot may fire
		// EVT_TYPE_IMAGE_OK.
		showImage();
	}

	/** Records are still images here. */
	public boolean isVideo() {
		return false;
	}

	public boolean isDetached() {
		return detached;
	}

	/** A detached viewer keeps its record when the current document changes. */
	public void setDetached(boolean detached) {
		this.detached = detached;
	}

	public boolean isFitToWindow() {
		return fitToWindow;
	}

	public void setFitToWindow(boolean fit) {
		fitToWindow = fit;
		repaint();
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Stops showing: the record is let go. */
	public void shutdown() {
		document = null;
		repaint();
		// Listeners get EVT_TYPE_FINISHED even when no record was shown; both overlay lists are
		// left as they are.
		fire(ViewerEvent.Type.EVT_TYPE_FINISHED);
	}

	/** Overlays that can still be applied; the next one first. */
	public String[] getOverlays() {
		// Returns a copy, so callers cannot change the pending list through it.
		return overlays.toArray(new String[0]);
	}

	/** Overlays applied so far; the last applied first. */
	public String[] getAppliedOverlays() {
		// Reverses a copy and leaves appliedOverlays in application order. With A and then B
		// applied, the result is [B, A].
		List<String> applied = new ArrayList<>(appliedOverlays);
		java.util.Collections.reverse(applied);
		return applied.toArray(new String[0]);
	}

	public void addOverlay(String overlay) {
		overlays.add(overlay);
		// A new overlay changes what zoomIn can do, so listeners hear of a history change.
		fire(ViewerEvent.Type.EVT_TYPE_HISTORY_CHANGE);
	}

	public boolean isOverlayShown() {
		return !appliedOverlays.isEmpty();
	}

	/** Applies the next overlay. */
	public void zoomIn() {
		// Does nothing, and fires nothing, when no overlay is pending.
		if (!overlays.isEmpty()) {
			// For example, pending [A, B] and applied [] become pending [B] and applied [A].
			appliedOverlays.add(overlays.remove(0));
			fire(ViewerEvent.Type.EVT_TYPE_HISTORY_CHANGE);
		}
	}

	/** Takes the last applied overlay back. */
	public void zoomOut() {
		if (!appliedOverlays.isEmpty()) {
			// Reinserts at the head so the next zoomIn applies the same overlay again: pending [B]
			// and applied [A] become pending [A, B] and applied [].
			overlays.add(0, appliedOverlays.remove(appliedOverlays.size() - 1));
			fire(ViewerEvent.Type.EVT_TYPE_HISTORY_CHANGE);
		}
	}

	/** Shows the applied overlays, the last first. */
	public void showHistory() {
		// The dialog is modal and blocks the calling thread until it is closed; an empty history
		// shows an empty message.
		JOptionPane.showMessageDialog(this, String.join("\n", getAppliedOverlays()), viewerName,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/** Takes the slot, fit and detached state from the element's attributes, then runs the updater. */
	public void readXml(Element element, EventPayload updater) {
		if (element.hasAttribute("slot")) {
			// The attribute must be the exact name of a TextureSlot constant. Any other text makes
			// Enum.valueOf throw IllegalArgumentException, which skips the remaining attributes,
			// the updater and the image.
			textureSlot = TextureSlot.valueOf(element.getAttribute("slot"));
		}
		if (element.hasAttribute("fit")) {
			// parseBoolean gives true only for "true" in any letter case, so any other text turns
			// the flag off.
			fitToWindow = Boolean.parseBoolean(element.getAttribute("fit"));
		}
		if (element.hasAttribute("detached")) {
			detached = Boolean.parseBoolean(element.getAttribute("detached"));
		}
		if (element.hasAttribute("active")) {
			active = Boolean.parseBoolean(element.getAttribute("active"));
		}
		// The updater runs after the attributes are applied and before the image is shown, so it
		// sees the restored state.
		if (updater != null) {
			updater.execute();
		}
		// Repaints and may fire EVT_TYPE_IMAGE_OK, as setDocument does; this repaint also covers
		// the fit flag, which was set directly rather than through setFitToWindow.
		showImage();
	}

	private BufferedImage image() {
		// Either a missing record or a record without a texture means there is nothing to paint.
		if (document == null || document.getTexture() == null) {
			return null;
		}
		// Asks for the current slot's layer with LoadMode.LAZY; a missing layer gives null.
		Texture.Layer layer = document.getTexture().getLayer(textureSlot, LoadMode.LAZY);
		return layer == null ? null : layer.getImage();
	}

	private void showImage() {
		repaint();
		// paintComponent calls image() again, so the layer lookup runs once here and again on
		// every paint.
		if (image() != null) {
			fire(ViewerEvent.Type.EVT_TYPE_IMAGE_OK);
		}
	}

	private void fire(ViewerEvent.Type type) {
		ViewerEvent event = new ViewerEvent(this, type);
		// Delivered synchronously, in registration order, on the calling thread.
		for (ViewerListener listener : listeners) {
			listener.onEvent(event);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		BufferedImage image = image();
		if (image == null) {
			return;
		}
		if (fitToWindow) {
			// The smaller of the two ratios is used so the whole image fits with its aspect ratio
			// kept. A 640x480 image in a 320x320 component gives scale 0.5 and size 320x240, drawn
			// at (0, 40).
			double scale = Math.min(getWidth() / (double) image.getWidth(), getHeight() / (double) image.getHeight());
			int w = (int) (image.getWidth() * scale);
			int h = (int) (image.getHeight() * scale);
			g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
		} else {
			// Drawn at full size from the top-left corner; any part beyond the component is
			// clipped.
			g.drawImage(image, 0, 0, null);
		}
	}
}
