/*
 * A BranchGroup created with ALLOW_DETACH set, so it can be removed from a live scene graph.
 */
package unnamed;

import org.jogamp.java3d.BranchGroup;

/** The Java3D group that draws a scene part in a view; it may be detached when the view is rebuilt. */
public class SceneNode extends BranchGroup {

	public SceneNode() {
		setCapability(ALLOW_DETACH);
	}
}
