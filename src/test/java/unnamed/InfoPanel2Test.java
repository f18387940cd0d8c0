package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class InfoPanel2Test {

	@Test
	void showsItsHeaderTextOverAProgressContent() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			InfoPanel2 panel = new InfoPanel2(new AppContext4());
			panel.setLabelText("scan");
			assertEquals("scan", panel.getLabel().getText());
			assertTrue(panel.isAncestorOf(panel.getContent()));
		});
	}
}
