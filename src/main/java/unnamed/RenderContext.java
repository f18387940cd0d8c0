package unnamed;

/** The Java3D render context a node adds its scene graph in. */
public class RenderContext {
}
