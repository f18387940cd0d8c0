/*
 * A single callback with no arguments, so a listener has to query its source itself to learn what
 * changed.
 */
package unnamed;

/** Is told by its source when that changed. */
public interface ViewListener {

	void onViewChanged();
}
