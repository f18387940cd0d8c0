package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MainWindow4Test {

	private static List<Component> all(Container container, List<Component> found) {
		for (Component component : container.getComponents()) {
			found.add(component);
			if (component instanceof Container child) {
				all(child, found);
			}
		}
		return found;
	}

	@Test
	void theZoomSpinnersSetTheZoomSettings() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			MainWindow4.show(new AppContext4());
			MainFrame3 frame = null;
			for (Window window : Window.getWindows()) {
				if (window instanceof MainFrame3 found && found.isShowing()) {
					frame = found;
				}
			}
			List<JSpinner> spinners = new ArrayList<>();
			for (Component component : all(frame.getContentPane(), new ArrayList<>())) {
				if (component instanceof JSpinner spinner) {
					spinners.add(spinner);
				}
			}
			spinners.get(0).setValue(4.0);
			spinners.get(1).setValue(12.0);
			assertEquals(4.0, ZoomSettings.getPrimaryZoom());
			assertEquals(12.0, ZoomSettings.getSecondaryZoom());
			frame.dispose();
		});
	}
}
