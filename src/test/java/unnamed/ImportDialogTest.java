package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Issue 9, job 1: model files are chosen and analysed, then imported in the background into the project. */
class ImportDialogTest {

	@Test
	void chooseAndImportModelFiles() throws Exception {
		Path home = StartFixture.newHome();
		Path obj = Files.writeString(home.resolve("tower.obj"), "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n");
		Path rvm = Files.writeString(home.resolve("plant.rvm"), "RVM");
		AppContext4 context = new AppContext4();
		ImportDialog[] dialog = new ImportDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			context.setFrame(new JFrame());
			dialog[0] = new ImportDialog(null, context, Settings.current());
		});

		// the chooser opens first; the files' analysis then stops at the import button's hidden text format
		Thread approver = new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				try {
					SwingUtilities.invokeAndWait(() -> {
						for (Window window : Window.getWindows()) {
							if (window instanceof JDialog chooserDialog && window.isShowing() && !(window instanceof ImportDialog)) {
								JFileChooser chooser = Swing.nth(chooserDialog.getContentPane(), JFileChooser.class, 0);
								chooser.setSelectedFiles(new File[] { obj.toFile(), rvm.toFile() });
								chooser.approveSelection();
							}
						}
					});
					Thread.sleep(100);
				} catch (Exception e) {
					return;
				}
			}
		});
		approver.setDaemon(true);
		approver.start();
		InvocationTargetException stop = assertThrows(InvocationTargetException.class,
				() -> SwingUtilities.invokeAndWait(() -> dialog[0].open(true, true)));
		approver.interrupt();
		assertTrue(stop.getCause() instanceof NullPointerException);
		Stops.assertStopsAt("ImportDialog.refreshState", stop);
		assertEquals(List.of(obj.toFile(), rvm.toFile()), dialog[0].getSelectedFiles());
		assertEquals(home.toFile(), ImportDialog.lastDirectory);

		// the import: one item a file, imported in the background into the group's document; the OBJ file is copied
		CountDownLatch done = new CountDownLatch(1);
		List<Float> progress = new ArrayList<>();
		dialog[0].importWorker = new ImportWorker(context, null, (percent, text) -> progress.add(percent), done::countDown);
		dialog[0].importWorker.setProgressModel((ProgressModel) JsBridge.create("import", "", 0f));
		Document2 group = App.getItemType().getComponentFactory().getGroup(ProcessType.ImportedFiles).getDocument();
		List<ImportItem> summary = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (Path file : List.of(obj, rvm)) {
				dialog[0].importWorker.getItems().add(dialog[0].createItem(App.getItemType(), summary, false, group, file.toString()));
			}
		});
		dialog[0].importWorker.execute();
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertNotNull(group.resolve(new String[] { "tower.obj" }, false, true, false, false));
		assertNotNull(group.resolve(new String[] { "plant.rvm" }, false, true, false, false));
		assertTrue(Files.exists(Settings.current().getProjectPath().resolve("imported").resolve("tower.obj")));
		assertEquals(100f, progress.get(progress.size() - 1));
		// the RVM file is kept for the summary, with the consumer that opens its report
		assertEquals(1, summary.size());
		assertNotNull(summary.get(0).getOnImported());
		SwingUtilities.invokeAndWait(() -> dialog[0].setVisible(false));
	}
}
