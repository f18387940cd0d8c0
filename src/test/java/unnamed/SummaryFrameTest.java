/*
 * Scans a temporary tree with Controller2 and checks the SummaryFrame's group labels: one line per
 * category with per-folder entries, and the dot-named file left out. It also checks that the
 * progress callback ends at 1.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SummaryFrameTest {

	@Test
	void summarisesAScanPerCategoryByFolderWithoutHiddenFiles(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("pics"));
		for (String name : new String[] { ".hidden.txt", "a.txt", "pics/notes.txt", "pics/p1.png", "pics/p2.png" }) {
			Files.writeString(dir.resolve(name), "x");
		}
		Controller2 controller = new Controller2(new AppContext4(), App.currentSession());
		List<Float> progress = new ArrayList<>();
		controller.scan(dir.toFile(), new Document2("scan"), false, progress::add);
		assertEquals(1f, progress.get(progress.size() - 1));
		String top = dir.getFileName().toString();
		String pics = dir.getFileName().resolve("pics").toString();
		SwingUtilities.invokeAndWait(() -> {
			SummaryFrame summary = new SummaryFrame(null, controller);
			summary.show();
			List<String> texts = Swing.all(summary.get().getContentPane(), GroupLabel.class).stream().map(GroupLabel::getText).toList();
			// The expected texts are built from the Category names and from folder paths starting
			// at the scan root's own name, so they follow the temporary folder's name.
			assertEquals(List.of(Category.IMAGE + ": 2 [" + pics + "] 1-2",
					Category.DOCUMENT + ": 2 [" + top + "] 2 [" + pics + "] 3"), texts);
			summary.get().dispose();
		});
	}
}
