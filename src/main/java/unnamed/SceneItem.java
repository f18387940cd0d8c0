package unnamed;

/** An element that the scene editor holds. */
public interface SceneItem {
}
