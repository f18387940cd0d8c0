/*
 * Mutable public fields whose defaults are one hour per 100 pixels.
 */
package unnamed;

import java.time.temporal.ChronoUnit;

/** The time scale of a detail timeline: its unit and the pixels one unit takes. */
public class ViewScale {

	public ChronoUnit unit = ChronoUnit.HOURS;
	public int width = 100;
}
