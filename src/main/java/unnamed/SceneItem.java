package unnamed;

/** An object of a scene, belonging to a session. */
public interface SceneItem {

	Session getSession();
}
