/*
 * Exercises several import and export windows through their accessible members. ImportDialog3 and
 * its Application file manager sync a folder's files into the project. ExportFrame writes an
 * edition matrix, with Feature availability following the EdfContext modes. The test also covers
 * the ValidationDialog constructors, ImportExportDialog's offset and unit transform, and the
 * initialisation of ImportDialog2. Swing objects are built and clicked only through invokeAndWait
 * or invokeLater. Several steps use Stops.assertStopsAt to require that an exception was raised at
 * named frames.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The windows: import folder sync, the feature matrix, the host's frame. */
class ImportExportJobsTest {

	/**
	 * The import folder's files are previewed with their names and states; the selection is committed on yes
	 * only: imported into the project under their names, and recorded in the project's settings.
	 */
	@Test
	void importFolderPreviewAndCommit() throws Exception {
		Path home = StartFixture.newHome();
		// Each run starts from a new Session and a new home folder, so state from earlier imports
		// does not count.
		App.setSession(new Session());
		Path folder = Files.createDirectories(home.resolve("in"));
		Files.writeString(folder.resolve("a.obj"), "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n");
		Files.writeString(folder.resolve("b.dat"), "b");
		// importPath picks the folder the dialog lists, and prefix goes in front of each file's
		// base name, so a.obj shows as P-a.
		Settings.current().set("importPath", folder.toString());
		Settings.current().set("prefix", "P-");
		ImportDialog3[] dialog = new ImportDialog3[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new ImportDialog3(new AppContext4(), Settings.current()));
		// manager is the Application that holds the file table, the file states and the import
		// record.
		Application files = dialog[0].manager;
		SwingUtilities.invokeAndWait(() -> {
			// refresh(null) fills the table from importPath: two rows, both NEW.
			dialog[0].refresh(null);
		});
		JTable table = files.table;
		assertEquals(2, table.getRowCount());
		assertEquals("P-a", table.getValueAt(0, TableColumn2.nameColumn.index()));
		// countStates returns one count per FileState, indexed by FileState.index().
		assertEquals(2, files.countStates(true)[FileState.NEW.index()]);
		assertEquals(folder.toString(), dialog[0].getPath());

		// the user declines: nothing is committed
		clickImport(dialog[0], JOptionPane.NO_OPTION);
		assertTrue(files.getImported().isEmpty());
		clickImport(dialog[0], JOptionPane.YES_OPTION);
		assertEquals(List.of("a.obj", "b.dat"), files.getImported());
		// After YES, countStates(true) is all zeros and the first row reads UP_TO_DATE.
		assertArrayEquals(new int[FileState.values().length], files.countStates(true));
		assertEquals(FileState.UP_TO_DATE, table.getValueAt(0, TableColumn2.stateColumn.index()));
		Document2 project = App.getItemType().getComponentFactory().getGroup(ProcessType.ImportedFiles).getDocument();
		// The page is named P-a, and it holds the one triangle from a.obj.
		assertEquals(1, project.resolve(new String[] { "P-a" }, false, true, false, false).getTarget().getItems().size());
		assertTrue(Files.exists(Settings.current().getProjectPath().resolve("imported").resolve("a.obj")));

		// a new start reads the record from the project's settings; an outdated file replaces its page
		Settings.reset();
		Application restarted = new Application();
		// Moving the modification time 10 seconds ahead makes a.obj newer than its record, so it
		// counts as OUTDATED while b.dat stays UP_TO_DATE.
		assertTrue(folder.resolve("a.obj").toFile().setLastModified(System.currentTimeMillis() + 10_000));
		SwingUtilities.invokeAndWait(() -> {
			restarted.filterFiles(true);
			restarted.applyNames("P-", "", true);
		});
		assertEquals(1, restarted.countStates(false)[FileState.UP_TO_DATE.index()]);
		assertEquals(1, restarted.countStates(true)[FileState.OUTDATED.index()]);
		// Committing an outdated file replaces its page: there is still one item, and still only
		// one page named P-a.
		SwingUtilities.invokeAndWait(restarted::commitSelection);
		assertEquals(1, project.resolve(new String[] { "P-a" }, false, true, false, false).getTarget().getItems().size());
		assertEquals(1, project.getChildren().stream().filter(page -> page.getName().equals("P-a")).count());

		// a deleted file is dropped with its page and copy
		Files.delete(folder.resolve("a.obj"));
		SwingUtilities.invokeAndWait(() -> restarted.filterFiles(true));
		// With a.obj removed from the folder, its state becomes DELETED.
		assertEquals(1, restarted.countStates(true)[FileState.DELETED.index()]);
		// Committing a deleted file removes it from the record, removes its page (resolve gives
		// null) and deletes its copy under imported.
		SwingUtilities.invokeAndWait(restarted::commitSelection);
		assertEquals(List.of("b.dat"), restarted.getImported());
		assertEquals(null, project.resolve(new String[] { "P-a" }, false, true, false, false));
		assertFalse(Files.exists(Settings.current().getProjectPath().resolve("imported").resolve("a.obj")));
		SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
	}

	/**
	 * The button is pressed later on the event thread, because the confirmation box it opens is
	 * modal and would block an invokeAndWait. The helper then waits for that box and sets the
	 * answer on its JOptionPane. Finally it sleeps and flushes the event queue, so the click's
	 * work has finished before the caller checks the result.
	 */
	private static void clickImport(ImportDialog3 dialog, int answer) throws Exception {
		JButton button = Swing.nth(dialog.getContentPane(), JButton.class, 2);
		SwingUtilities.invokeLater(button::doClick);
		java.awt.Window box = Swing.waitForWindow(window -> window instanceof javax.swing.JDialog && window != dialog);
		JOptionPane pane = Swing.nth(((javax.swing.JDialog) box).getContentPane(), JOptionPane.class, 0);
		SwingUtilities.invokeAndWait(() -> pane.setValue(answer));
		Thread.sleep(200);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The feature matrix by edition: unknown editions are refused; the written table stops at its hidden header text. */
	@Test
	void featureMatrixByEdition() throws Exception {
		// An unknown edition name makes writeColumns throw IllegalArgumentException from its own
		// frame.
		Path out = Files.createTempFile("features", ".txt");
		Stops.assertStopsAt("ExportFrame.writeColumns",
				assertThrows(IllegalArgumentException.class, () -> ExportFrame.writeColumns(out.toString(), new ArrayList<>(List.of("NOSUCH")))));
		// Feature availability follows the EdfContext mode: STEP export is offered in EXPERT but
		// not in STANDARD. The mode is cleared afterwards so later tests do not inherit it.
		EdfContext.setMode(EdfMode.EXPERT);
		assertTrue(Feature.ExportFormat_STEP.isAvailable());
		EdfContext.setMode(EdfMode.STANDARD);
		assertFalse(Feature.ExportFormat_STEP.isAvailable());
		EdfContext.setMode(null);
		// the header's first text is hidden in this copy (strings[9]): the run stops there
		Stops.assertStopsAt("ExportFrame.writeColumns", assertThrows(NullPointerException.class, () -> ExportFrame.writeColumns(out.toString(), new ArrayList<>(List.of("EXPERT")))));
		// the window stops at its hidden icon name (strings[3]) before it shows the matrix
		Stops.assertStopsAt("ExportFrame.<init>", assertThrows(NullPointerException.class, ExportFrame::new));
	}

	/** The validation dialog stops at its hidden icon name (strings[81]) before any layout; both constructors reach it. */
	@Test
	void validationDialogStopsAtItsHiddenIcon() throws Exception {
		StartFixture.newHome();
		AppContext4 context = new AppContext4();
		// Both constructors, one taking a target and one taking a DocumentEntry, must throw a
		// NullPointerException from the constructor itself.
		Stops.assertStopsAt("ValidationDialog.<init>", assertThrows(NullPointerException.class, () -> new ValidationDialog(null, Settings.current(), context, new ColorCapableTarget())));
		DocumentEntry entry = new DocumentEntry(Path.of("doc.msz"));
		Stops.assertStopsAt("ValidationDialog.<init>", assertThrows(NullPointerException.class, () -> new ValidationDialog(null, Settings.current(), context, entry, true)));
	}

	/** Offset and unit scale are applied to a document and reverted; OK answers 0, Close the cancel code 2. */
	@Test
	void coordinateDialogAppliesAndReverts() throws Exception {
		// In FREE mode the dialog edits the placement of the document's model. Button 2 applies
		// the offset (1, 2, 3), and button 1 reverts the position to the origin.
		Document2 document = new Document2("site");
		Database database = new Database(Files.createTempDirectory("db"));
		ImportExportDialog[] dialog = new ImportExportDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new ImportExportDialog(null, document, database, DialogMode2.FREE);
			dialog[0].setOffset(new geometry.Vector3(1, 2, 3));
			button(dialog[0], 2).doClick();
		});
		assertEquals(new geometry.Vector32(1, 2, 3), document.getModel().getPosition());
		SwingUtilities.invokeAndWait(() -> button(dialog[0], 1).doClick());
		assertEquals(new geometry.Vector32(0, 0, 0), document.getModel().getPosition());

		// centimetres to metres: the unit scale is 0.01; a point at (100, 0, 0) lands at (1, 0, 0)
		SwingUtilities.invokeAndWait(() -> {
			dialog[0].setOffset(new geometry.Vector3(0, 0, 0));
			// The fifth radio button is clicked before the units are set; button 0 (OK) then
			// applies the offset and the scale together.
			Swing.nth(dialog[0].getContentPane(), javax.swing.JRadioButton.class, 4).doClick();
			dialog[0].setImportUnit(Anchor.CENTIMETER);
			dialog[0].setExportUnit(Anchor.METRE);
			button(dialog[0], 0).doClick();
		});
		geometry.Matrix4 placed = document.getModel().getTransform();
		geometry.Point3 point = new geometry.Point3(100, 0, 0);
		placed.transform(point);
		// 100 centimetres times 0.01 gives 1 metre on x.
		assertEquals(1.0, point.x, 1e-9);
		// Closing with OK leaves exit code 0.
		assertEquals(0, dialog[0].getExitCode());

		ImportExportDialog[] editor = new ImportExportDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			// An IMPORT-mode dialog without a document; its fourth button closes it with exit code
			// 2.
			editor[0] = new ImportExportDialog(null, null, database, DialogMode2.IMPORT);
			button(editor[0], 3).doClick();
		});
		assertEquals(2, editor[0].getExitCode());
	}

	/**
	 * Buttons are chosen by their order in the content pane, so any reordering of the layout
	 * changes which action each index presses.
	 */
	private static JButton button(ImportExportDialog dialog, int index) {
		return Swing.nth(dialog.getContentPane(), JButton.class, index);
	}

	/** The scan dialog can't load: its image filter is built from hidden extension texts, which Swing refuses. */
	@Test
	void scanDialogStopsAtItsHiddenImageFilter() {
		// Loading the class with initialisation runs its static block. The
		// IllegalArgumentException from that block reaches the caller wrapped in
		// ExceptionInInitializerError.
		ExceptionInInitializerError stop = assertThrows(ExceptionInInitializerError.class,
				() -> Class.forName("unnamed.ImportDialog2", true, getClass().getClassLoader()));
		assertTrue(stop.getCause() instanceof IllegalArgumentException);
		Stops.assertStopsAt("ImportDialog2.<clinit>", stop);
	}
}
