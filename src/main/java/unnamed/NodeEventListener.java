/*
 * Declares the single callback through which node events are delivered.
 */
package unnamed;

/** Is told about {@link NodeEvent}s. */
public interface NodeEventListener {

	void onNodeEvent(NodeEvent event);
}
