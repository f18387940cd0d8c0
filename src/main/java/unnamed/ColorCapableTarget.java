package unnamed;

import java.awt.Color;

/** A scene element that can be filled with a colour. */
public interface ColorCapableTarget {

	void setColor(Color color);
}
