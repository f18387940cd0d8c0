/*
 * Builds the root PointFile at construction from the bounds' origin and size and the configured
 * input folder; getRootNode returns it.
 */
package unnamed;

/** The point octree over a cube; its nodes are made as points reach them, down to the leaf depth. */
public class Octree {

	private final PointFile root;

	public Octree(Bounds bounds, RunConfig config) {
		double[] origin = { bounds.getOrigin().x, bounds.getOrigin().y, bounds.getOrigin().z };
		root = new PointFile(0, "r", origin, bounds.getSize(), config.inputDir.toFile());
	}

	public PointFile getRootNode() {
		return root;
	}
}
