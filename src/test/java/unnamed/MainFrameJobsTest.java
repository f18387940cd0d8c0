/*
 * Tests the main frame's jobs through the classes it uses. TreeController, ObjectTable and
 * UpdateCenter build the object table, ActionBinder and SceneXmlLoader handle dropped files, and
 * TaskRunner recalculates nodes. ReportExporter covers the exports, and ParentView, DetailPanel
 * and InfoPanel cover the 3-D views. Nodes are FileNodes made from a type and a name. Swing
 * components are built and queried inside invokeAndWait, and listeners added to shared singletons
 * are removed before a test ends.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler.TransferSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MainFrame's jobs. Its class can't load in this copy: its static block builds a file filter from a hidden
 * extension, which FileNameExtensionFilter refuses. So each job is tested through the classes MainFrame joins,
 * called the way MainFrame calls them.
 */
class MainFrameJobsTest {

	/**
	 * JUnit gives each test a new temporary folder for its XML and export files.
	 */
	@TempDir
	Path folder;

	/** A filtered object table over the context's nodes, refilled on an update, enumerated for exports. */
	@Test
	void buildsAFilteredObjectTableFromTheContextNodes() throws Exception {
		AppContext3 context = new AppContext3();
		context.getNodes().addAll(Arrays.asList(new FileNode("wall", "W1"), new FileNode("door", "D1"), new FileNode("wall", "W2")));
		SwingUtilities.invokeAndWait(() -> {
			// The filter keeps only wall nodes, so W1 and W2 out of the three.
			TreeController controller = new TreeController(context, null, node -> "wall".equals(node.getType()));
			// The controller listens to the shared UpdateCenter, so fireUpdate refills the table.
			// It is removed at the end so later updates do not reach it.
			UpdateCenter.getInstance().addListener(controller);
			String[] columns = { "height" };
			FileTreeModel model = new FileTreeModel(controller.getRoot(), columns);
			ObjectTable table = new ObjectTable(controller, model, new PropertyMap(), true, 18,
					ColumnFactory.buildCountMap(columns), ColumnFactory.buildFilterMap(columns), null, null);
			controller.setTable(table);
			assertEquals(2, table.getRowCount());
			// The table has one more column than the single height property.
			assertEquals(2, table.getColumnCount());

			context.getNodes().add(new FileNode("wall", "W3"));
			UpdateCenter.getInstance().fireUpdate();
			assertEquals(3, table.getRowCount());
			List<String> names = new ArrayList<>();
			// forEach walks the filtered nodes in the order they were added: W1, W2, then W3.
			controller.forEach(node -> names.add(node.getName()));
			assertEquals(List.of("W1", "W2", "W3"), names);
			UpdateCenter.getInstance().removeListener(controller);
		});
	}

	@Test
	void objectTableLeavesOutExcludedColumnsAndHiddenNodes() throws Exception {
		AppContext3 context = new AppContext3();
		// The .tmp node is not shown, so the only row is W1.
		context.getNodes().addAll(Arrays.asList(new FileNode("wall", ".tmp"), new FileNode("wall", "W1")));
		SwingUtilities.invokeAndWait(() -> {
			TreeController controller = new TreeController(context, null, null);
			String[] columns = { "height", "width" };
			PropertyMap excluded = new PropertyMap();
			excluded.put("width", Boolean.TRUE);
			ObjectTable table = new ObjectTable(controller, new FileTreeModel(controller.getRoot(), columns), null, false, 0,
					ColumnFactory.getDefaultIncluded(columns), excluded, null, null);
			assertEquals(1, table.getRowCount());
			assertEquals("W1", table.getNodeAt(0).getName());
			// Two columns are expected, even though width is marked in the excluded map.
			assertEquals(2, table.getColumnCount());
		});
	}

	/**
	 * Dropped files come in as elements, with the outcome in the report. The report dialog itself stops at
	 * its hidden window icon name (Class.getResource(null)).
	 */
	@Test
	void importsADroppedFileAsElementsAndReportsIt() throws Exception {
		File file = folder.resolve("scene.xml").toFile();
		// Two elements: a wall with a name and a height, and a door with no attributes.
		Files.writeString(file.toPath(), "<scene><wall name=\"W1\" height=\"3\"/><door/></scene>");
		AppContext3 context = new AppContext3();
		List<File[]> dropped = new ArrayList<>();
		JPanel toolbar = new JPanel();
		// ActionBinder gives the toolbar a transfer handler that passes dropped files to the
		// callback as an array.
		new ActionBinder(toolbar, "drop", true, dropped::add);
		// A file-list Transferable that offers only javaFileListFlavor and always returns the one
		// XML file.
		Transferable files = new Transferable() {
			@Override
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			@Override
			public Object getTransferData(DataFlavor flavor) {
				return List.of(file);
			}
		};
		assertTrue(toolbar.getTransferHandler().importData(new TransferSupport(toolbar, files)));
		assertEquals(file, dropped.get(0)[0]);

		// A DacElements target from the session's component factory, activated before its document
		// receives elements.
		ColorCapableTarget target = App.getSession().getComponentFactory().createTarget(ProcessType.DacElements.getName(),
				ProcessType.DacElements.getCategory(), 0L, AppConfig2.buildFlags(ProcessType.DacElements));
		target.activate();
		EventDispatcher reporter = new EventDispatcher();
		// load returns the element count, 2. The first element keeps its name and its height as
		// text, and both elements are added to the context's nodes.
		assertEquals(2, new SceneXmlLoader(context, reporter).load(file.getAbsolutePath(), target.getDocument(), null));
		assertEquals("W1", target.getDocument().getElements().get(0).getName());
		assertEquals("3", target.getDocument().getElements().get(0).getAttribute("height"));
		assertEquals(2, context.getNodes().size());

		// The first report entry holds the file name and the element count.
		assertEquals(List.of("scene.xml", "2"), Arrays.asList(reporter.getEntries().get(0)));
	}

	@Test
	void reportsAFileThatIsNoXml() throws Exception {
		File file = folder.resolve("broken.xml").toFile();
		Files.writeString(file.toPath(), "<scene>");
		EventDispatcher reporter = new EventDispatcher();
		// An unclosed tag makes load return -1, with the file name in the report.
		assertEquals(-1, new SceneXmlLoader(null, reporter).load(file.getAbsolutePath(), new Document(), null));
		assertEquals("broken.xml", reporter.getEntries().get(0)[0]);
	}

	/** The nodes are recalculated at once, and as a background task that reports its progress. */
	@Test
	void recalculatesNodesAtOnceAndAsABackgroundTask() throws Exception {
		FileNode first = new FileNode("wall", "W1");
		FileNode second = new FileNode("wall", "W2");
		// update returns true the first time and false on a repeat call with nothing changed.
		assertTrue(first.update());
		assertFalse(first.update());

		PropertyMap initial = new PropertyMap();
		initial.put("height", "3");
		// second gets an initial height of 3, while first gets no state.
		second.applyState(initial, true);
		first.applyState(null, false);
		EventDispatcher report = new EventDispatcher();
		// One property map per node. An empty node list gives no task at all, only null, as
		// checked at the end.
		TaskResult2 task = TaskRunner.createTask(List.of(first, second), List.of(new PropertyMap(), new PropertyMap()),
				"", new PropertyMap(), report);
		List<PropertyMap> progress = new CopyOnWriteArrayList<>();
		// Each event carries a PropertyMap, and the test joins the task before reading them.
		task.addListener(event -> progress.add(event.getData()));
		task.start();
		task.join();
		assertTrue(first.isProcessed() && second.isProcessed());
		assertEquals("3", second.getProperty("height"));
		// Three events for two nodes: the first carries PERCENT 0.5 (one of two done) and the last
		// carries STATUS FINISHED.
		assertEquals(3, progress.size());
		assertEquals(0.5, (Double) progress.get(0).get(TaskResult2.PERCENT));
		assertEquals(TaskResult2.FINISHED, progress.get(2).get(TaskResult2.STATUS));
		// The report gets one entry per node.
		assertEquals(2, report.getEntries().size());
		assertNull(TaskRunner.createTask(List.of(), List.of(), "", null, null));
	}

	/** The export writes one combined report with its log, or one table per group. */
	@Test
	void exportsOneReportOrOneTablePerGroup() throws Exception {
		FileNode wall = new FileNode("wall", "W1");
		wall.setProperty("height", "3");
		String report = folder.resolve("report.txt").toString();
		String log = folder.resolve("report.log").toString();
		assertTrue(AppPaths.canWrite(report));
		// exportReport returns null here, where both files are written. The report lists
		// properties as name = value, and the log names the nodes not processed.
		assertNull(ReportExporter.exportReport(List.of(wall), report, log));
		assertTrue(Files.readString(Path.of(report)).contains("height = 3"));
		assertTrue(Files.readString(Path.of(log)).contains("W1 not processed"));

		String table = folder.resolve("walls.csv").toString();
		// The table has a header of name plus the requested columns, then one row per node, with
		// empty text for a missing property.
		assertTrue(ReportExporter.exportTable(List.of(wall), new String[] { "height", "width" }, table, ";"));
		assertEquals(List.of("name;height;width", "W1;3;"), Files.readAllLines(Path.of(table)));
		// A target folder that does not exist makes exportTable return false.
		assertFalse(ReportExporter.exportTable(List.of(wall), null, folder.resolve("no/such/folder.csv").toString(), ";"));
	}

	/** The 3-D views show the selection, the viewport hands its current object on, and focus moves the view. */
	@Test
	void refreshesTheThreeDViewsAndFocusesAnObject() throws Exception {
		// wordGroups is set for the panels built below and reset to null after the event-thread
		// block.
		AppSettings.wordGroups = new java.util.HashMap<>();
		FileNode first = new FileNode("wall", "W1");
		FileNode second = new FileNode("wall", "W2");
		SwingUtilities.invokeAndWait(() -> {
			AppContext3 context = new AppContext3();
			ParentView viewport = new ParentView(null, context, true);
			InfoPanel info = new InfoPanel(null, null, viewport);
			viewport.setCurrentObject(second);
			DetailPanel preview = new DetailPanelImpl(null, context, PanelMode.MANUAL, true, null);
			Set<FileNode> selection = Set.of(first, second);
			// Both views show the same two nodes: the viewport reports them as its shown objects,
			// and the preview's scene has two children.
			preview.showObjects(selection, App.getSession(), false);
			viewport.showObjects(selection, App.getSession(), false);
			assertEquals(selection, viewport.getViewer().getShownObjects());
			assertEquals(2, preview.getViewer().getSceneObjects().numChildren());

			// Focusing with LOOKAT must move the eye's x, mark the node as focused and make it the
			// viewport's current object, after which the info panel holds components.
			double before = viewport.getViewer().getEyePosition().x;
			viewport.getViewer().focus(second, null, true, DrawMode.LOOKAT);
			assertEquals(second, viewport.getViewer().getFocused());
			assertTrue(viewport.getViewer().getEyePosition().x != before);
			assertEquals(second, viewport.getCurrentObject());
			assertTrue(info.getComponentCount() > 0);
		});
		AppSettings.wordGroups = null;
	}
}
