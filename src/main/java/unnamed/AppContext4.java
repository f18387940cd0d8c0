package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The context the launcher makes for a run: the running context with its windows and key handlers. */
public class AppContext4 extends AppContext3 {

	private int openDialogs;
	private final List<ColorCapableTarget> cachedTargets = new ArrayList<>();

	/** The targets kept in the local cache. */
	public List<ColorCapableTarget> getCachedTargets() {
		return cachedTargets;
	}

	public void addKeyHandler(KeyHandler handler) {
		getKeyManager().addKeyHandler(handler);
	}

	public void removeKeyHandler(KeyHandler handler) {
		getKeyManager().removeKeyHandler(handler);
	}

	/** Called before a component opens a modal chooser of its own; the context keeps nothing for it. */
	public void beforeDialog() {
	}

	public synchronized void dialogOpened() {
		openDialogs++;
	}

	public synchronized void dialogClosed() {
		openDialogs = Math.max(0, openDialogs - 1);
	}

	/** Whether one of the context's dialogs is showing. */
	public synchronized boolean isDialogOpen() {
		return openDialogs > 0;
	}
}
