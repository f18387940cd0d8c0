/*
 * Base for the dockable views: subclasses can supply an icon path and an action source.
 * initialize() must be called after construction, once getIconPath can answer, to set the title
 * icon. activate sets the active flag and stopViewer clears it.
 */
package unnamed;

import java.awt.Component;
import java.nio.file.Path;

import javax.swing.ImageIcon;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;

/**
 * The base of the program's dockable views (DockingFrames): a dockable with a unique path, the application it
 * belongs to, its title-bar actions, its icon from a file and an active state.
 */
public abstract class ClBuffer extends DefaultDockable {

	private final AppHost2 main;
	private final bibliothek.util.Path id;
	private boolean active;

	protected ClBuffer(AppHost2 main, bibliothek.util.Path id) {
		this.main = main;
		this.id = id;
	}

	/** Takes the dockable's icon from its icon file, where it has one. */
	protected void initialize() {
		// getIconPath returns null unless overridden, so a view that does not override it gets no
		// icon from here.
		Path icon = getIconPath();
		if (icon != null) {
			setTitleIcon(new ImageIcon(icon.toString()));
		}
	}

	public AppHost2 getMain() {
		return main;
	}

	protected DefaultDockActionSource createActionSource() {
		return new DefaultDockActionSource();
	}

	protected Path getIconPath() {
		return null;
	}

	/** The component that shows the dockable's content. */
	public Component getComponentForDock() {
		return getComponent();
	}

	public void activate() {
		active = true;
	}

	public void stopViewer() {
		active = false;
	}
}
