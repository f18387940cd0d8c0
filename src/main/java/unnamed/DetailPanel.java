/*
 * Lays out a header label, a Viewer3D and a status label in a BorderLayout, keeping the viewer's
 * content and the shown count in step. Objects come in through showObjects or setFilter, which
 * also record the session. Model change events redraw the viewer only when the changed node is
 * among the shown objects, and project changes swap the session. Most setters only record options:
 * scan options per type as a [shown, switchable] pair, and other flags by name in a property map.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A small 3-D preview: a header with its name, the 3-D view of the objects it is given (or of a filter set of
 * items), and a status line with the number of objects shown.
 */
public abstract class DetailPanel extends JPanel implements ModelListener, ProjectListener {

	private static final long serialVersionUID = 1L;

	/** Whether the detail views show values as fractions rather than decimals. */
	private static boolean fractionDisplay;

	public static boolean isFractionDisplay() {
		return fractionDisplay;
	}

	public static void setFractionDisplay(boolean fractions) {
		fractionDisplay = fractions;
	}

	private final Window owner;
	private final AppContext3 context;
	private final PanelMode mode;
	private final Viewer3D viewer = new Viewer3D();
	private final JLabel header = new JLabel();
	private final JLabel status = new JLabel();
	/**
	 * Each entry holds [shown, switchable]; setting a type again replaces its pair.
	 */
	private final Map<ScanType, boolean[]> scanOptions = new EnumMap<>(ScanType.class);
	/**
	 * Flags set through the named setters, keyed by option name such as "readOnly".
	 */
	private final PropertyMap options = new PropertyMap();
	private Session session;
	private boolean active;
	private ViewState viewState = ViewState.NORMAL;

	protected DetailPanel(Window owner, AppContext3 context, PanelMode mode, boolean interactive, Object settings) {
		// Header on top, viewer filling the centre, status at the bottom.
		super(new BorderLayout());
		this.owner = owner;
		this.context = context;
		this.mode = mode;
		viewer.setInteractive(interactive);
		add(header, BorderLayout.NORTH);
		add(viewer, BorderLayout.CENTER);
		add(status, BorderLayout.SOUTH);
	}

	public Viewer3D getViewer() {
		return viewer;
	}

	public void showObjects(Collection<?> objects, Session session, boolean animate) {
		this.session = session;
		viewer.showObjects(objects);
		// The count comes from the viewer's own list of shown objects, not from the collection
		// passed in.
		status.setText(String.valueOf(viewer.getShownObjects().size()));
	}

	/** Shows the items of the filter set. */
	public void setFilter(Collection<? extends Item> filter, Session session, boolean animate) {
		// Takes the same path as showObjects, so the status line counts the filter's items.
		showObjects(filter, session, animate);
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setViewState(ViewState viewState) {
		this.viewState = viewState;
		// For HIDDEN only the viewer is hidden; header and status stay as they are.
		viewer.setVisible(viewState != ViewState.HIDDEN);
	}

	public void setViewName(String name) {
		header.setText(name);
	}

	public void setShowHeader(boolean show) {
		header.setVisible(show);
	}

	public void setShowStatus(boolean show) {
		status.setVisible(show);
	}

	public void setDescription(String description) {
		setToolTipText(description);
	}

	/** Which scan data of a type are shown, and whether they may be switched. */
	public void setScanOption(ScanType type, boolean shown, boolean switchable) {
		scanOptions.put(type, new boolean[] { shown, switchable });
	}

	public void setPanelId(String id) {
		options.put("panelId", id);
	}

	public void setSettingsKey(String key) {
		options.put("settingsKey", key);
	}

	public void setToolbarVisible(boolean visible) {
		options.put("toolbarVisible", visible);
	}

	public void setSelectionEnabled(boolean enabled) {
		options.put("selectionEnabled", enabled);
	}

	public void setEditable(boolean editable) {
		options.put("editable", editable);
	}

	public void setReadOnly(boolean readOnly) {
		options.put("readOnly", readOnly);
	}

	public void setAnimated(boolean animated) {
		options.put("animated", animated);
	}

	public void setCompact(boolean compact) {
		options.put("compact", compact);
	}

	public void setEmbedded(boolean embedded) {
		options.put("embedded", embedded);
	}

	public void setAutoUpdate(boolean autoUpdate) {
		options.put("autoUpdate", autoUpdate);
	}

	public void setShowNavigation(boolean show) {
		options.put("showNavigation", show);
	}

	public void setShowLegend(boolean show) {
		options.put("showLegend", show);
	}

	/** A change of a shown object draws the view again. */
	@Override
	public void onModelChanged(ChangeEvent2 changeEvent) {
		// Events for objects the viewer isn't showing are ignored.
		if (viewer.getShownObjects().contains(changeEvent.getNode())) {
			// Hands the viewer its own current list again, so it redraws the same objects in their
			// changed state.
			viewer.showObjects(viewer.getShownObjects());
		}
	}

	@Override
	public void onProjectChanged(Session newSession) {
		session = newSession;
	}
}
