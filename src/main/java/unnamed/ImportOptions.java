/*
 * Carries a CAD import's settings through Lombok-generated getters and setters; a fresh instance
 * has ratio and scale 1 and its own new Vector3 offset.
 */
package unnamed;

import geometry.Vector3;
import lombok.Getter;
import lombok.Setter;

/** How a CAD file is imported: into which document, strictly or not, with which ratio (tessellation), scale and offset. */
@Getter
@Setter
public class ImportOptions {
	private Document2 document;
	private boolean strict;
	private double ratio = 1;
	private double scale = 1;
	private Vector3 offset = new Vector3();
}
