/*
 * Tests PageLoader, CsvImportTask, DuplicateChecker and ModelImporter directly, without windows.
 * For PageLoader it builds a small XML page tree and a binary item stream by hand, then feeds the
 * stream through loadEntry one entry at a time with shared counters. The item helper's layout
 * therefore has to match what loadEntry reads. The other tests run a task on a temporary file and
 * read what it reported through an EventDispatcher or a ValidationMessage.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/** The page loader's documents and items. */
class ImportLoadersTest {

	/**
	 * Writes one item record: type and format id as ints, a zero int, then the name and the word
	 * mesh as UTF strings, then the 16 doubles of a 4 by 4 matrix.
	 */
	private static void item(DataOutputStream out, int type, int formatId, String name, double scale) throws IOException {
		out.writeInt(type);
		out.writeInt(formatId);
		out.writeInt(0);
		out.writeUTF(name);
		out.writeUTF("mesh");
		for (int i = 0; i < 16; i++) {
			// Indices 0, 5 and 10 get the scale and index 15 gets 1, so a scale of 1 gives the
			// identity matrix and a scale of 0 gives a flat one.
			out.writeDouble(i % 5 == 0 ? (i == 15 ? 1 : scale) : 0);
		}
	}

	/** The page tree becomes documents; the stream's items go to their page's document; bad items are counted. */
	@Test
	void pageLoaderBuildsDocumentsAndItems() throws Exception {
		Document2 top = new Document2("project");
		Session session = new Session();
		top.setSession(session);
		XmlNode root = new XmlNode();
		root.setName("model");
		root.setProperties(new PropertyMap());
		XmlNode page = new XmlNode();
		page.setName("floor");
		page.setProperties(new PropertyMap());
		root.addChild(page);
		MessageSink report = new MessageSink();
		PropertyMap targets = new PropertyMap();
		// buildNode turns root into a target and each child page into a Document2, which it
		// records in targets against the page's XmlNode.
		ColorCapableTarget built = PageLoader.buildNode(null, root, AppContext3.getInstance(), top, Color.RED, true, false, report, targets);
		assertEquals("model", built.getName());
		Document2 floor = (Document2) targets.getSecondValue(page);
		assertEquals("floor", floor.getName());
		assertSame(built, floor.getTarget().getParent());
		// The page's document sits below the first child of top, not directly under top.
		assertEquals(List.of(floor), top.getChildren().get(0).getChildren());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Three items of type 3 and format 7: a normal one, one with an empty name, and one with a
		// zero-scale matrix. Only the first is expected to load.
		item(out, 3, 7, "beam", 1);
		item(out, 3, 7, "", 1);
		item(out, 3, 7, "flat", 0);
		Map<Integer, XmlNode> formats = new HashMap<>();
		// Format 7 maps to the floor page, so an item that loads lands in that page's document.
		formats.put(7, page);
		BinaryInput in = new BinaryInput(bytes.toByteArray());
		AtomicInteger loaded = new AtomicInteger();
		AtomicInteger failed = new AtomicInteger();
		PropertyMap typeCounts = new PropertyMap();
		// Each call reads one item from the shared BinaryInput, so the loop runs once per written
		// item. The counters and typeCounts accumulate across the calls.
		for (int i = 0; i < 3; i++) {
			PageLoader.loadEntry(in, null, null, false, null, null, null, true, false, null, session, formats, root, targets,
					report, new long[10], typeCounts, loaded, failed);
		}
		assertEquals(1, loaded.get());
		assertEquals(2, failed.get());
		assertEquals("beam", floor.getTarget().getItems().get(0).getName());
		// The one loaded item is passed to the session's submitter and counted under its type, 3.
		assertEquals(1, session.getSubmitter().getSubmitted());
		assertEquals(1, typeCounts.getInt(3, 0));
	}

	/** A load with no document to load into reports an error and gives nothing. */
	@Test
	void pageLoaderNeedsADocument() throws Exception {
		ValidationMessage report = new ValidationMessage();
		// With no document to load into, load returns null and the report's status becomes 1.
		PageLoader loader = new PageLoader(AppContext3.getInstance(), null, true, "model", report);
		assertNull(loader.load(new BinaryInput(new byte[0])));
		assertEquals(1, report.getStatus());
	}

	/**
	 * A CSV file of the full column count passes the column check (its expected names are hidden text here,
	 * and none of the file's names is one of them); the import stops where a record stores its stratum under a hidden
	 * attribute key, as does a record of the short format; a record of another length is left out.
	 */
	@Test
	void csvImportChecksColumnsAndParsesRecords() throws Exception {
		java.nio.file.Path csv = java.nio.file.Files.createTempFile("points", ".csv");
		// A header of 21 columns, then one record of 21 fields: P1, 2, clay, 1, 2 and 3, followed
		// by fifteen x fields.
		java.nio.file.Files.writeString(csv, "c,".repeat(20) + "c\nP1,2,clay,1,2,3" + ",x".repeat(15) + "\n");
		EventDispatcher reporter = new EventDispatcher();
		CsvImportTask task = new CsvImportTask(null, reporter);
		task.setPath(csv);
		Stops.assertStopsAt("OptionalTarget.setAttribute < CsvImportTask.parseRecord",
				assertThrows(NullPointerException.class, task::run));
		// After the exception the task is no longer busy. The reporter holds only the file-read
		// entry, whose second field is the path.
		assertFalse(task.isBusy());
		List<String[]> entries = reporter.getEntries();
		assertEquals(1, entries.size(), "the file read, and no column mismatch");
		assertEquals(csv.toString(), entries.get(0)[1]);

		// An 8-field record takes the same parse path to the same frame.
		Stops.assertStopsAt("OptionalTarget.setAttribute < CsvImportTask.parseRecord", assertThrows(NullPointerException.class,
				() -> task.parseRecordWithoutDatabase("P1,clay,1,2.5,3,C7,http://x/1,soft".split(","))));
		// A record of 2 fields is not parsed, and the call returns null.
		assertNull(task.parseRecordWithoutDatabase(new String[] { "too", "short" }));
	}

	/** The table's columns are written onto the items of its names; missing and modified names are reported. */
	@Test
	void duplicateCheckerWritesColumnsByName() throws Exception {
		Session session = new Session();
		DataNode root = session.getWorkspace().getDocument().getRoot();
		FileNode beam = new FileNode("part", "beam");
		FileNode post = new FileNode("part", "post");
		post.setModified(true);
		root.add(new DataNode(beam));
		root.add(new DataNode(post));
		java.nio.file.Path table = java.nio.file.Files.createTempFile("meta", ".csv");
		// The table is semicolon-separated, keyed by name. beam gets weight 12. post is marked
		// modified and keeps no weight. slab matches no node.
		java.nio.file.Files.writeString(table, "name;weight;project\nbeam;12;P\npost;4;P\nslab;9;P\n");
		EventDispatcher reporter = new EventDispatcher();
		DuplicateChecker checker = new DuplicateChecker(session, reporter);
		checker.setPath(table);
		// run ends with an IllegalStateException from ReportDialog's constructor, which it reaches
		// only after the values are written and reported.
		Stops.assertStopsAt("ReportDialog.<init>", assertThrows(IllegalStateException.class, checker::run));
		assertEquals("12", beam.getStore().get("weight"));
		assertNull(post.getStore().get("weight"));
		List<String> texts = reporter.getEntries().stream().map(entry -> entry[1]).toList();
		// The reported texts must be exactly these five, in this order, with slab among them as
		// the name that has no node.
		assertEquals(List.of("P", "1", "1", "slab", "1"), texts);
	}

	/** The CAD SDK's licence gate refuses, so a conversion stops there; the native libraries' path property is hidden text. */
	@Test
	void modelImporterStopsAtTheLicenceGate() throws Exception {
		// Licence activation returns false, so convertModel returns null for the STEP file, and
		// loadNativeLibraries must throw from its own frame.
		assertFalse(ModelImporter.activateLicense());
		ImportOptions options = new ImportOptions();
		options.setDocument(new Document2("site"));
		assertNull(ModelImporter.convertModel(java.nio.file.Files.createTempFile("part", ".step").toFile(), "part", options));
		Stops.assertStopsAt("ModelImporter.loadNativeLibraries", assertThrows(NullPointerException.class, ModelImporter::loadNativeLibraries));
	}
}
