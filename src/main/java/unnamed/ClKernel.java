/*
 * Moves one dockable between a split station in the owner window and a screen station that shows
 * it as a floating window. The view starts docked. dock and undock each drag the view out of its
 * current parent before dropping it into the target station, and they do nothing when the view is
 * already there.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;

import bibliothek.gui.DockController;
import bibliothek.gui.DockStation;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.screen.ScreenDockProperty;

/**
 * A dockable view (DockingFrames): docked into the window's split station, or undocked into a floating window of
 * the screen station.
 */
public class ClKernel {

	private final DefaultDockable dockable;
	private final SplitDockStation station;
	private final ScreenDockStation screen;

	public ClKernel(DockController controller, Window owner, SplitDockStation station, String title, Component content) {
		this.station = station;
		// Each view gets its own screen station, which is registered with the controller before
		// anything is dropped on it.
		this.screen = new ScreenDockStation(owner);
		controller.add(screen);
		this.dockable = new DefaultDockable(content, title);
		station.drop(dockable);
	}

	/** The station the view is docked into; null while it floats. */
	public DockStation getDockParent() {
		return dockable.getDockParent() == station ? station : null;
	}

	/** Docks the view into the window. */
	public void dock() {
		if (dockable.getDockParent() != station) {
			remove();
			station.drop(dockable);
		}
	}

	/** Takes the view out of the window into a floating window. */
	public void undock() {
		if (dockable.getDockParent() != screen) {
			remove();
			screen.setShowing(true);
			// The floating window opens at screen position 100, 100 with a size of 400 × 300.
			screen.drop(dockable, new ScreenDockProperty(100, 100, 400, 300));
		}
	}

	private void remove() {
		// Detaches the view from whichever station holds it, so it can be dropped elsewhere; a
		// view with no parent is left as it is.
		DockStation parent = dockable.getDockParent();
		if (parent != null) {
			parent.drag(dockable);
		}
	}
}
