package unnamed;

/** The Java3D render context a node adds its scene graph in (not the table columns of {@link RenderContext}). */
public class SceneCallback {
}
