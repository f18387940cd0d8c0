/*
 * Two tests: the node's box meets the frustum, or its centre lies inside it.
 */
package unnamed;

/** How the point view decides that a node is in the view frustum. */
public enum FrustumMode {
	BOUNDING_BOX_INTERSECTS_FRUSTUM, CENTER_IN_FRUSTUM
}
