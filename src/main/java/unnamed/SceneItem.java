/*
 * A single-method contract: implementers report the Session they belong to.
 */
package unnamed;

/** An object of a scene, belonging to a session; an element that the scene editor holds. */
public interface SceneItem {

	Session getSession();
}
