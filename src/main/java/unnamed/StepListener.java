/*
 * One callback, propertyChanged, receives a PropertyEvent for each origin edit.
 */
package unnamed;

import java.util.EventListener;

/** Listens to the edits of a path's origin. */
public interface StepListener extends EventListener {

	void propertyChanged(PropertyEvent event);
}
