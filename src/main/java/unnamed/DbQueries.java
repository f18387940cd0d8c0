/*
 * Builds SQL text for one table from its name/type pairs and runs it on a schema's connection from
 * DbConnection. Writes go through run, which prepares the statement, binds the parameters in order
 * and returns the changed-row count, or -1 on failure; the public methods turn a result of at
 * least zero into true. select and readRow read rows back, while importWorkbook and
 * exportToWorkbook move whole tables between a spreadsheet and the database through upsert and a
 * plain query. Table and column names are written into the SQL as given, so they must be valid
 * identifiers.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The statements the stores run on a table. A table is described by its name and its columns, given as pairs of
 * name and SQL type ({@code {name1, type1, name2, type2, ...}}); {@code what} names the table in log messages.
 * Values always go in as parameters. A failing statement is logged and answered with false, null or 0.
 */
public final class DbQueries {

	private DbQueries() {
	}

	/** Creates the table where it doesn't exist, with the given key columns as its primary key. */
	public static boolean createTable(DbConnection db, String schema, String what, String table, String[] columns,
			String[] keys) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		// Steps two at a time over the name/type pairs, and a trailing name without a type is left
		// out. E.g. {"id","INT","name","VARCHAR(64)"} with keys {"id"} gives CREATE TABLE IF NOT
		// EXISTS t (id INT, name VARCHAR(64), PRIMARY KEY (id)).
		for (int i = 0; i + 1 < columns.length; i += 2) {
			sql.append(i == 0 ? "" : ", ").append(columns[i]).append(' ').append(columns[i + 1]);
		}
		if (keys != null && keys.length > 0) {
			sql.append(", PRIMARY KEY (").append(String.join(", ", keys)).append(')');
		}
		// DDL reports 0 changed rows, so success is tested as at least zero rather than above
		// zero.
		return run(db, schema, what, sql.append(')').toString(), Collections.emptyList()) >= 0;
	}

	/** Creates an index on one column of the table where it doesn't exist. */
	public static boolean createIndex(DbConnection db, String schema, String what, String table, String[] columns,
			String column) {
		// The index is named table_column, and IF NOT EXISTS checks that name, so a second call
		// for the same column does nothing.
		String sql = "CREATE INDEX IF NOT EXISTS " + table + '_' + column + " ON " + table + " (" + column + ')';
		return run(db, schema, what, sql, Collections.emptyList()) >= 0;
	}

	/** Makes the column the table's primary key. */
	public static boolean setPrimaryKey(DbConnection db, String schema, String what, String table, String[] columns,
			String key) {
		String sql = "ALTER TABLE " + table + " ADD PRIMARY KEY (" + key + ')';
		return run(db, schema, what, sql, Collections.emptyList()) >= 0;
	}

	/** Inserts a row: the values of the map whose keys are columns of the table. */
	public static boolean insert(DbConnection db, String schema, String table, String[] columns, PropertyMap values) {
		// Passing no key makes write leave out the KEY clause.
		return write(db, schema, "INSERT INTO ", table, columns, null, values);
	}

	/** Inserts the row, or replaces the row with the same key. */
	public static boolean upsert(DbConnection db, String schema, String table, String[] columns, String key,
			PropertyMap values) {
		// In H2, MERGE INTO ... KEY (key) updates the row whose key column matches and inserts a
		// row otherwise.
		return write(db, schema, "MERGE INTO ", table, columns, key, values);
	}

	/** Sets the row's values in the row with the same key. */
	public static boolean update(DbConnection db, String schema, String what, String table, String[] columns,
			String key, PropertyMap values) {
		List<String> set = new ArrayList<>();
		List<Object> parameters = new ArrayList<>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			// The key column is kept out of SET, and map keys that aren't columns are skipped.
			if (!entry.getKey().equals(key) && indexOf(columns, entry.getKey()) >= 0) {
				set.add(entry.getKey() + " = ?");
				parameters.add(entry.getValue());
			}
		}
		// The key's value is bound last, matching the single ? of the WHERE clause after all SET
		// parameters. E.g. {id=7, name=a} with key id gives UPDATE t SET name = ? WHERE id = ?
		// with [a, 7].
		parameters.add(values.get(key));
		String sql = "UPDATE " + table + " SET " + String.join(", ", set) + " WHERE " + key + " = ?";
		return run(db, schema, what, sql, parameters) >= 0;
	}

	/** Sets the given columns to the given values in every row whose key is one of the keys. */
	public static boolean updateRows(DbConnection db, String schema, String what, String table, String[] columns,
			String[] setColumns, String[] setValues, String key, String[] keys) {
		List<Object> parameters = new ArrayList<>();
		List<String> set = new ArrayList<>();
		for (int i = 0; i < setColumns.length; i++) {
			set.add(setColumns[i] + " = ?");
			// setValues is read by the index of setColumns, so it needs at least as many entries.
			parameters.add(setValues[i]);
		}
		List<String> marks = new ArrayList<>();
		for (String value : keys) {
			marks.add("?");
			// Key parameters follow the SET parameters, in the same order as the question marks.
			// E.g. setColumns {state}, setValues {done} and keys {1, 2} give UPDATE t SET state =
			// ? WHERE id IN (?, ?) with [done, 1, 2].
			parameters.add(value);
		}
		String sql = "UPDATE " + table + " SET " + String.join(", ", set) + " WHERE " + key + " IN ("
				+ String.join(", ", marks) + ')';
		return run(db, schema, what, sql, parameters) >= 0;
	}

	/** Sets one int column in the row whose first column holds the id. */
	public static boolean updateColumn(DbConnection db, String schema, String table, String[] columns, String column,
			int value, int id) {
		// The first declared column is taken as the row id, and the table name doubles as the log
		// label.
		String sql = "UPDATE " + table + " SET " + column + " = ? WHERE " + columns[0] + " = ?";
		return run(db, schema, table, sql, List.of(value, id)) >= 0;
	}

	/** The rows where the column holds the value, ordered by a column; the caller closes the result. */
	public static ResultSet select(DbConnection db, String schema, String what, String table, String[] columns,
			String column, Object value, ColumnType type, boolean ascending, String orderColumn) {
		String sql = "SELECT * FROM " + table + " WHERE " + column + " = ? ORDER BY " + orderColumn
				+ (ascending ? " ASC" : " DESC");
		try {
			PreparedStatement statement = db.open(schema).prepareStatement(sql);
			// The statement closes itself once the returned result set is closed, so closing the
			// result is all the caller has to do.
			statement.closeOnCompletion();
			if (type == ColumnType.INT) {
				// An INT column needs a Number. Anything else throws ClassCastException, which is
				// caught below and answered with null. Other types are bound as text.
				statement.setInt(1, ((Number) value).intValue());
			} else {
				statement.setString(1, String.valueOf(value));
			}
			return statement.executeQuery();
		} catch (SQLException | RuntimeException e) {
			Log.logger.fatal(what + ": " + e.getMessage() + " in " + sql);
			return null;
		}
	}

	/** The current row of the result: the values of the table's columns, by column name. */
	public static PropertyMap readRow(ResultSet result, String[] columns) {
		PropertyMap row = new PropertyMap();
		try {
			ResultSetMetaData meta = result.getMetaData();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				// Labels may come back in another case than declared, because H2 upper-cases
				// unquoted names. A case-insensitive match restores the declared spelling, e.g.
				// NAME becomes name; labels that match no column are kept as they come.
				String name = meta.getColumnLabel(i);
				for (int c = 0; c < columns.length; c += 2) {
					if (name.equalsIgnoreCase(columns[c])) {
						name = columns[c];
					}
				}
				row.put(name, result.getObject(i));
			}
		} catch (SQLException e) {
			// On failure, the columns read so far are still returned.
			Log.logger.fatal(Log.stackTrace(e));
		}
		return row;
	}

	/**
	 * Upserts the rows of the workbook's sheet of the table (or its first sheet) into the table: the first row
	 * names the columns, the first column of the table is the key.
	 */
	public static boolean importWorkbook(DbConnection db, String schema, String what, String table, String[] columns,
			XSSFWorkbook workbook) {
		// A sheet named after the table is preferred, otherwise the first sheet is used. A
		// workbook with no sheets, or a sheet without a header row, gives false.
		Sheet sheet = table == null ? null : workbook.getSheet(table);
		if (sheet == null && workbook.getNumberOfSheets() > 0) {
			sheet = workbook.getSheetAt(0);
		}
		if (sheet == null || sheet.getRow(0) == null) {
			return false;
		}
		DataFormatter formatter = new DataFormatter();
		Row header = sheet.getRow(0);
		boolean result = true;
		// Data rows start below the header, and missing rows are skipped.
		for (int r = 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			PropertyMap values = new PropertyMap();
			for (Cell cell : header) {
				Cell value = row.getCell(cell.getColumnIndex());
				// Each header cell's text becomes the map key, and the cell below it is read as
				// formatted text, with a missing cell giving null. Header names that aren't table
				// columns are dropped later by write.
				values.put(formatter.formatCellValue(cell), value == null ? null : formatter.formatCellValue(value));
			}
			// A failed row makes the result false, but the remaining rows are still upserted,
			// keyed by the first declared column.
			result &= upsert(db, schema, table, columns, columns[0], values);
		}
		return result;
	}

	/** Writes the table into a new sheet of the workbook: the column names, then one row per table row. */
	public static boolean exportToWorkbook(DbConnection db, String schema, String what, String table,
			String[] columns, XSSFWorkbook workbook) {
		try (Statement statement = db.open(schema).createStatement();
				ResultSet result = statement.executeQuery("SELECT * FROM " + table + " ORDER BY " + columns[0])) {
			// POI throws IllegalArgumentException when the workbook already has a sheet of this
			// name; it is caught below and answered with false.
			Sheet sheet = workbook.createSheet(table);
			Row header = sheet.createRow(0);
			for (int i = 0; i + 1 < columns.length; i += 2) {
				// Pair index i maps to cell i/2, e.g. the name at index 4 goes into column 2.
				header.createCell(i / 2).setCellValue(columns[i]);
			}
			while (result.next()) {
				// Appends below the last written row, so the first data row is row 1.
				Row row = sheet.createRow(sheet.getLastRowNum() + 1);
				for (int i = 0; i + 1 < columns.length; i += 2) {
					Object value = result.getObject(columns[i]);
					// Values are written as text, and SQL null becomes empty text.
					row.createCell(i / 2).setCellValue(value == null ? "" : value.toString());
				}
			}
			return true;
		} catch (SQLException | RuntimeException e) {
			Log.logger.fatal(what + ": " + e.getMessage());
			return false;
		}
	}

	private static boolean write(DbConnection db, String schema, String verb, String table, String[] columns,
			String key, PropertyMap values) {
		// A null map writes nothing and counts as a failure.
		if (values == null) {
			return false;
		}
		List<String> names = new ArrayList<>();
		List<String> marks = new ArrayList<>();
		List<Object> parameters = new ArrayList<>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			// Only entries whose keys are declared columns are written, in the map's iteration
			// order, and names, marks and parameters stay aligned. E.g. columns {id, INT, name,
			// VARCHAR}, values {id=3, name=a, x=1} and key id give MERGE INTO t (id, name) KEY
			// (id) VALUES (?, ?) with [3, a].
			if (indexOf(columns, entry.getKey()) >= 0) {
				names.add(entry.getKey());
				marks.add("?");
				parameters.add(entry.getValue());
			}
		}
		String sql = verb + table + " (" + String.join(", ", names) + ')' + (key == null ? "" : " KEY (" + key + ')')
				+ " VALUES (" + String.join(", ", marks) + ')';
		return run(db, schema, table, sql, parameters) >= 0;
	}

	/** The index of a column name in the name/type pairs, or -1. */
	private static int indexOf(String[] columns, String name) {
		// Looks only at the even slots, so a type string never matches a name; it returns the
		// pair's index, e.g. 2 for the second column.
		for (int i = 0; i < columns.length; i += 2) {
			if (columns[i] != null && columns[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** Runs the statement with its parameters: the count of rows it changed, or -1 where it failed. */
	private static int run(DbConnection db, String schema, String what, String sql, List<?> parameters) {
		try {
			// The connection belongs to DbConnection and stays open; only the statement is closed
			// here.
			Connection connection = db.open(schema);
			try (PreparedStatement statement = connection.prepareStatement(sql)) {
				for (int i = 0; i < parameters.size(); i++) {
					// JDBC parameters are numbered from 1.
					statement.setObject(i + 1, parameters.get(i));
				}
				return statement.executeUpdate();
			}
		} catch (SQLException | RuntimeException e) {
			Log.logger.fatal(what + ": " + e.getMessage() + " in " + sql);
			return -1;
		}
	}
}
