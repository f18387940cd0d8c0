/*
 * A callback that receives the new session whenever the shown session changes.
 */
package unnamed;

/** Is told when the session shown changes. */
public interface ProjectListener {

	void onProjectChanged(Session session);
}
