/*
 * Builds the point octree one point at a time. add walks from a node down to a given depth,
 * counting the point at each node and making missing children on the way. traverse visits the
 * nodes breadth first or depth first. Both lock a node while they touch its children, so points
 * can be added while a traversal runs.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Predicate;

/**
 * A node of the point octree with the file its points are flushed to. A node's name is its path from the root:
 * "r", then one digit, the octant, a level ("r0", "r07", ...); its children are made as points reach them.
 */
public class PointFile implements PointNode {

	private final long id;
	private final String name;
	private final double[] origin;
	private final double size;
	private final File folder;
	private final PointFile[] children = new PointFile[8];
	/**
	 * Counts every point added through this node, the points of its subtree included, since add
	 * counts at every level.
	 */
	private long pointCount;

	PointFile(long id, String name, double[] origin, double size, File folder) {
		this.id = id;
		this.name = name;
		this.origin = origin;
		this.size = size;
		this.folder = folder;
	}

	public long getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public synchronized long getPointCount() {
		return pointCount;
	}

	/** The file of the node's own points. */
	public File getFile() {
		return new File(folder, name + ".bin");
	}

	/** The node at the depth below this one whose cube holds the point, counting the point on the way. */
	synchronized PointFile add(double x, double y, double z, int depth) {
		pointCount++;
		if (depth == 0) {
			return this;
		}
		double half = size / 2;
		// One bit per axis: x gives 1, y gives 2 and z gives 4, and a coordinate on the midpoint
		// goes to the upper half. Example: origin (0,0,0), size 8 and point (5,1,6) give octant 5,
		// with child corner (4,0,4) and size 4.
		int octant = (x >= origin[0] + half ? 1 : 0) | (y >= origin[1] + half ? 2 : 0) | (z >= origin[2] + half ? 4 : 0);
		if (children[octant] == null) {
			double[] corner = { origin[0] + (octant & 1) * half, origin[1] + (octant >> 1 & 1) * half,
					origin[2] + (octant >> 2 & 1) * half };
			// Child ids are id*8+octant+1, so the eight children of one node get distinct ids; the
			// name gains the octant digit.
			children[octant] = new PointFile(id * 8 + octant + 1, name + octant, corner, half, folder);
		}
		return children[octant].add(x, y, z, depth - 1);
	}

	/** Whether the point lies in the node's cube. */
	boolean contains(double x, double y, double z) {
		return x >= origin[0] && y >= origin[1] && z >= origin[2] && x <= origin[0] + size && y <= origin[1] + size
				&& z <= origin[2] + size;
	}

	/** Visits the nodes in the order until the visitor returns false. */
	public void traverse(ColorMode order, Predicate<PointFile> visitor) {
		Deque<PointFile> nodes = new ArrayDeque<>();
		nodes.add(this);
		while (!nodes.isEmpty()) {
			// Taking from the front makes a queue, so the walk is breadth first. Taking from the
			// back makes a stack, so the walk is depth first and takes the highest octant first.
			PointFile node = order == ColorMode.BREADTH_FIRST ? nodes.pollFirst() : nodes.pollLast();
			// False ends the whole walk, not just this branch.
			if (!visitor.test(node)) {
				return;
			}
			synchronized (node) {
				for (PointFile child : node.children) {
					if (child != null) {
						nodes.add(child);
					}
				}
			}
		}
	}
}
