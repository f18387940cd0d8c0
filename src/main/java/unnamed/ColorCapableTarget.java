package unnamed;

import java.awt.Color;

/** A target that carries a colour of its own. */
public interface ColorCapableTarget {

	Color getColor();
}
