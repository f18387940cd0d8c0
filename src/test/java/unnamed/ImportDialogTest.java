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

/** Model files are chosen and analysed, then imported in the background into the project. */
class ImportDialogTest {

	@Test
	void chooseAndImportModelFiles() throws Exception {
		Path home = StartFixture.newHome();
		Path obj = Files.writeString(home.resolve("tower.obj"), "v 0 0 0\nv 2 0 0\nv 0 1 0\ng tower\nf 1 2 3\n");
		Path rvm = Files.writeString(home.resolve("plant.rvm"), "RVM");
		AppContext4 context = new AppContext4();
		ImportDialog[] dialog = new ImportDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			context.setFrame(new JFrame());
			dialog[0] = new ImportDialog(null, context, Settings.current());
		});

		// the chooser opens first, with the model filters only and the last filter selected; the files' analysis then
		// stops at the import button's hidden text format
		ImportDialog.selectedFilter = FileFormats.GROUP.getExtensionFilters(false, false).get(1);
		List<Object> shown = new ArrayList<>();
		Thread approver = new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				try {
					SwingUtilities.invokeAndWait(() -> {
						for (Window window : Window.getWindows()) {
							if (window instanceof JDialog chooserDialog && window.isShowing() && !(window instanceof ImportDialog)) {
								JFileChooser chooser = Swing.nth(chooserDialog.getContentPane(), JFileChooser.class, 0);
								shown.addAll(List.of(chooser.isAcceptAllFileFilterUsed(), chooser.getFileFilter().getDescription()));
								chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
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
		assertEquals(List.of(false, "OBJ"), shown);
		assertEquals(3, ImportDialog.selectedFilter.getExtensions().size());

		// the import: one item a file, imported in the background into the group's document; the OBJ file is copied
		CountDownLatch done = new CountDownLatch(1);
		List<Float> progress = new ArrayList<>();
		dialog[0].importWorker = new ImportWorker(context, null, (percent, text) -> progress.add(percent), done::countDown);
		dialog[0].importWorker.setProgressModel((ProgressModel) JsBridge.create("import", "", 0f));
		Document2 group = App.getItemType().getComponentFactory().getGroup(ProcessType.ImportedFiles).getDocument();
		List<ImportItem> summary = new ArrayList<>();
		List<Boolean> onEventThread = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (Path file : List.of(obj, rvm)) {
				dialog[0].importWorker.getItems().add(dialog[0].createItem(App.getItemType(), summary, false, group, file.toString()));
			}
			// the RVM item's consumer opens a window: it is told on the event thread
			assertNotNull(summary.get(0).getOnImported());
			summary.get(0).setOnImported(target -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		});
		dialog[0].importWorker.execute();
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// the OBJ page holds the file's shape, named as its group; the RVM page (no reader) keeps its copy
		List<Item> shapes = group.resolve(new String[] { "tower.obj" }, false, true, false, false).getTarget().getItems();
		assertEquals(List.of("tower"), shapes.stream().map(Item::getName).toList());
		assertEquals(Math.sqrt(5), shapes.get(0).getBounds().getMax().distance(shapes.get(0).getBounds().getMin()), 1e-6); // 2 by 1
		assertNotNull(group.resolve(new String[] { "plant.rvm" }, false, true, false, false));
		assertTrue(Files.exists(Settings.current().getProjectPath().resolve("imported").resolve("tower.obj")));
		assertTrue(Files.exists(Settings.current().getProjectPath().resolve("imported").resolve("plant.rvm")));
		assertEquals(100f, progress.get(progress.size() - 1));
		// the RVM file is kept for the summary, and its consumer was told on the event thread
		assertEquals(1, summary.size());
		assertEquals(List.of(true), onEventThread);

		// an MSZ file goes through the project's page loader, which stops at its hidden element name
		Path msz = Files.write(home.resolve("site.msz"), new byte[4]);
		ImportItem[] site = new ImportItem[1];
		SwingUtilities.invokeAndWait(() -> site[0] = dialog[0].createItem(App.getItemType(), summary, false, group, msz.toString()));
		NullPointerException loadStop = assertThrows(NullPointerException.class, site[0]::run);
		assertEquals(PageLoader.class.getName() + ".load", loadStop.getStackTrace()[0].getClassName() + "." + loadStop.getStackTrace()[0].getMethodName());
		// a broken OBJ file is imported with the loader's error in its messages
		Path broken = Files.writeString(home.resolve("broken.obj"), "v 0 zero 0\n");
		ImportItem bad = dialog[0].createItem(App.getItemType(), summary, false, group, broken.toString());
		bad.run();
		assertEquals(1, bad.getNode().getMessages(EventDispatcher.ERRORS).size());
		SwingUtilities.invokeAndWait(() -> dialog[0].setVisible(false));
	}

	/** An MSZ file whose name differs from its lower-case form, with no stored entry, is imported under its lower-case name. */
	@Test
	void mszFileNamedInMixedCaseIsRenamed() throws Exception {
		Path msz = Files.write(StartFixture.newHome().resolve("Site.msz"), new byte[4]);
		AppContext4 context = new AppContext4();
		Document2 group = new Document2("group");
		ImportItem[] site = new ImportItem[1];
		SwingUtilities.invokeAndWait(() -> {
			context.setFrame(new JFrame());
			ImportDialog dialog = new ImportDialog(null, context, Settings.current());
			dialog.importWorker = new ImportWorker(context, null, (percent, text) -> { }, () -> { });
			dialog.importWorker.setProgressModel((ProgressModel) JsBridge.create("import", "", 0f));
			site[0] = dialog.createItem(App.getItemType(), new ArrayList<>(), false, group, msz.toString());
			dialog.dispose();
		});
		assertThrows(NullPointerException.class, site[0]::run);
		assertEquals("site.msz", site[0].getNode().getName());
	}
}
