/*
 * Exercises the record stores and the DbQueries helpers against a database that DbConnection opens
 * in a new temporary folder for each test. Each test gets its own connection, opened before it and
 * closed after it, so no table or row carries over into the next test. The first tests check two
 * things: the stores answer refused statements with a failure value (false, 0 or null), and
 * deleting targets clears the factory's current one. The last test drives one table through
 * create, index, insert, upsert, update, select, workbook export and re-import.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The stores over an embedded H2 database. Their table and column names are hidden text in this copy. */
class RecordStoresTest {

	/**
	 * Flat pairs of column name and SQL type: ID INT, NAME VARCHAR(80), LEVEL INT. Every DbQueries
	 * call below takes this array, and readRow reads rows by these names.
	 */
	private static final String[] COLUMNS = { "ID", "INT", "NAME", "VARCHAR(80)", "LEVEL", "INT" };

	/**
	 * JUnit makes a new temporary folder for each test, so each DbConnection is given an empty
	 * folder.
	 */
	@TempDir
	Path folder;
	private DbConnection db;

	@BeforeEach
	void open() {
		db = new DbConnection(folder);
	}

	@AfterEach
	void close() {
		// AfterEach runs even when an assertion failed, so the connection is always released.
		db.close();
	}

	@Test
	void storesReachTheDatabaseAndAnswerItsFailuresWithTheirFailureValues() throws Exception {
		db.open("items");
		// the stores' SQL names are hidden, so the database refuses each statement; the stores stay on their error path
		assertFalse(RecordStore.clearRecords(db, "items"));
		assertFalse(RecordDao.initializeSchema(db, "items"));
		assertEquals(0, RecordDao.deleteById(db, "items", 3));
		assertNull(SchemaRecordStore.load(db, "items", 1));
		// updateOne is the exception: instead of returning a failure value it throws a
		// NullPointerException from inside executeBatchUpdate, and Stops pins it to that method.
		Stops.assertStopsAt("RecordStore.executeBatchUpdate", assertThrows(NullPointerException.class, () -> RecordStore.updateOne(db, "items", new Record())));
	}

	@Test
	void importingAnItemOfAnUnknownTypeFails() {
		// importFile answers false for this plain Item read from the test folder.
		assertFalse(RecordDao.importFile(db, "items", new Item(), 7, folder.toString()));
	}

	@Test
	void deletingTheCurrentTargetClearsIt() {
		ComponentFactory factory = new ComponentFactory();
		ColorCapableTarget target = new ColorCapableTarget();
		target.setId(5);
		// The false flag selects the slot that is set, and getCurrent(false) reads the same slot
		// back.
		factory.setCurrent(target, false);
		SchemaRecordStore.delete(db, "targets", List.of(4), factory);
		// Deleting only id 4 leaves target 5 as current, so the current target is kept when its id
		// is not in the list.
		assertEquals(target, factory.getCurrent(false));
		SchemaRecordStore.delete(db, "targets", List.of(4, 5), factory);
		// Once id 5 is among the deleted ids, the factory's current target becomes null.
		assertNull(factory.getCurrent(false));
	}

	@Test
	void tableRowsAreCreatedWrittenQueriedAndExchangedWithAWorkbook() throws Exception {
		// ID is the key column, so a second insert with ID 1 is refused below.
		assertTrue(DbQueries.createTable(db, "s", "test", "T", COLUMNS, new String[] { "ID" }));
		assertTrue(DbQueries.createIndex(db, "s", "test", "T", COLUMNS, "LEVEL"));
		assertTrue(DbQueries.insert(db, "s", "T", COLUMNS, row(1, "one", 1)));
		// insert reports the duplicate by returning false rather than throwing.
		assertFalse(DbQueries.insert(db, "s", "T", COLUMNS, row(1, "again", 1)), "duplicate key");
		// The name holds a quote and SQL text; it is read back unchanged from the workbook later,
		// and table T still answers queries.
		assertTrue(DbQueries.upsert(db, "s", "T", COLUMNS, "ID", row(2, "two'; DROP TABLE T; --", 1)));
		// Upsert on the existing ID 1 replaces that row: name one becomes uno and level becomes 2.
		assertTrue(DbQueries.upsert(db, "s", "T", COLUMNS, "ID", row(1, "uno", 2)));
		assertTrue(DbQueries.updateRows(db, "s", "test", "T", COLUMNS, new String[] { "LEVEL" }, new String[] { "7" },
				"ID", new String[] { "1", "2" }));
		// Row 2's LEVEL then goes from 7 to 9; the select for level 7 below finds only row 1,
		// which confirms the value comes before the key.
		assertTrue(DbQueries.updateColumn(db, "s", "T", COLUMNS, "LEVEL", 9, 2));
		// Selecting LEVEL = 7 ordered by ID: row 1 (7) matches and row 2 (9) does not, so exactly
		// one row, uno.
		try (ResultSet rows = DbQueries.select(db, "s", "test", "T", COLUMNS, "LEVEL", 7, ColumnType.INT, true, "ID")) {
			assertTrue(rows.next());
			PropertyMap row = DbQueries.readRow(rows, COLUMNS);
			assertEquals("uno", row.get("NAME"));
			assertFalse(rows.next());
		}
		XSSFWorkbook workbook = new XSSFWorkbook();
		assertTrue(DbQueries.exportToWorkbook(db, "s", "test", "T", COLUMNS, workbook));
		// Sheet row index 2 holds the ID 2 record, and cell 1 holds its NAME.
		assertEquals("two'; DROP TABLE T; --", workbook.getSheet("T").getRow(2).getCell(1).getStringCellValue());
		workbook.getSheet("T").getRow(2).getCell(1).setCellValue("zwei");
		assertTrue(DbQueries.importWorkbook(db, "s", "test", "T", COLUMNS, workbook));
		try (ResultSet rows = DbQueries.select(db, "s", "test", "T", COLUMNS, "ID", 2, ColumnType.INT, true, "ID")) {
			assertTrue(rows.next());
			assertEquals("zwei", rows.getString("NAME"));
		}
		// A missing table gives null instead of a ResultSet.
		assertNull(DbQueries.select(db, "s", "test", "MISSING", COLUMNS, "ID", 1, ColumnType.INT, true, "ID"));
	}

	private static PropertyMap row(int id, String name, int level) {
		PropertyMap row = new PropertyMap();
		row.put("ID", id);
		row.put("NAME", name);
		row.put("LEVEL", level);
		// OTHER is not in COLUMNS; insert and upsert still succeed while it is present in the map.
		row.put("OTHER", "not a column");
		return row;
	}
}
