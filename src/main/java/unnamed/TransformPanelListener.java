package unnamed;

import java.util.EventListener;

/** Follows the changes of a transform panel. */
public interface TransformPanelListener extends EventListener {

	void panelChanged(TransformPanelEvent event);
}
