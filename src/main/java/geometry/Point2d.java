/*
 * This package's subclass of Point2; it takes only an x and a y and has no empty constructor.
 */
package geometry;


/** A point in 2-D, in doubles. */
public class Point2d extends Point2 {

	private static final long serialVersionUID = 1L;

	public Point2d(double x, double y) {
		super(x, y);
	}

}
