package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JScrollBar;

/** Finds a window's components of a type, in the order Swing lays them out, leaving out the parts of combo boxes and scroll bars. */
final class SwingFind {

	private SwingFind() {
	}

	static <T extends Component> T nth(Container root, Class<T> type, int index) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		return found.get(index);
	}

	private static <T extends Component> void collect(Container root, Class<T> type, List<T> found) {
		for (Component component : root.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container && !(component instanceof JComboBox) && !(component instanceof JScrollBar)) {
				collect((Container) component, type, found);
			}
		}
	}
}
