/*
 * A PickRay subtype with no behaviour of its own; the constructor passes the filter, both points
 * (to before from) and the converter straight through.
 */
package unnamed;

import geometry.Point2d;

/** The rays of a drag that moves a quad's points. */
public class DragProjector extends PickRay {

	public DragProjector(Filter filter, Point2d to, Point2d from, CoordinateSystem converter) {
		super(filter, to, from, converter);
	}
}
