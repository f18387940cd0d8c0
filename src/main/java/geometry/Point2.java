/*
 * The import makes Point2d here the vecmath class, which shadows this package's Point2d, so the
 * two classes form no cycle.
 */
package geometry;

import org.jogamp.vecmath.Point2d;

/** A point in 2-D, in doubles (a pixel position on an image). */
public class Point2 extends Point2d {

	private static final long serialVersionUID = 1L;

	public Point2() {
	}

	public Point2(double x, double y) {
		super(x, y);
	}
}
