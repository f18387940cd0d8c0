package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ContentPanel2Test {

	@Test
	void holdsABusyProgressEditor() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ContentPanel2 panel = new ContentPanel2(new AppContext4());
			ProgressBar editor = panel.getEditor();
			assertTrue(panel.isAncestorOf(editor));
			editor.setBusy(true);
			assertTrue(editor.getBar().isIndeterminate());
		});
	}
}
