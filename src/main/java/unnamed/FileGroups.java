/*
 * load reads the file's lines as UTF-8 and splits them into cells. The first non-blank line fixes
 * both the column names and the separator used for every later line. read, getGroups and getTitles
 * are other names for load, the rows and the column names.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A table file read for the tool tasks: a header line of column names, then one row a line; cells are separated by
 * ';' where the header has one, else by ','. As groups, each row is a name followed by its values, under the titles.
 */
public class FileGroups {

	private final List<String> columnNames;
	private final List<String[]> rows;

	private FileGroups(List<String> columnNames, List<String[]> rows) {
		this.columnNames = columnNames;
		this.rows = rows;
	}

	/** The table of a file; an empty one where it can't be read. */
	public static FileGroups load(Path file) {
		List<String> lines;
		try {
			// A null path or an unreadable file gives no lines, so the table has no columns and no
			// rows.
			lines = file == null ? List.of() : Files.readAllLines(file, StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.logger.warn(Log.stackTrace(e));
			lines = List.of();
		}
		List<String[]> rows = new ArrayList<>();
		List<String> names = new ArrayList<>();
		String separator = ",";
		for (String line : lines) {
			if (line.isBlank()) {
				continue;
			}
			// Both lists are empty only before the header is taken, even when the header splits
			// into a single cell.
			if (names.isEmpty() && rows.isEmpty()) {
				separator = line.contains(";") ? ";" : ",";
				names.addAll(Arrays.asList(split(line, separator)));
			} else {
				rows.add(split(line, separator));
			}
		}
		return new FileGroups(names, rows);
	}

	/** The table of a file as groups: each row a name and its values. */
	public static FileGroups read(Path file) {
		return load(file);
	}

	private static String[] split(String line, String separator) {
		// The limit -1 keeps trailing empty cells: with separator ';' the line x; "y" ; gives the
		// cells x, y and an empty one.
		String[] cells = line.split(java.util.regex.Pattern.quote(separator), -1);
		for (int i = 0; i < cells.length; i++) {
			String cell = cells[i].trim();
			// One pair of outer quotes is stripped; a lone quote character stays as it is, being
			// shorter than two characters.
			cells[i] = cell.length() > 1 && cell.startsWith("\"") && cell.endsWith("\"") ? cell.substring(1, cell.length() - 1) : cell;
		}
		return cells;
	}

	public String[][] getRows() {
		return rows.toArray(new String[0][]);
	}

	public List<String> getColumnNames() {
		return columnNames;
	}

	public List<String[]> getGroups() {
		return rows;
	}

	public List<String> getTitles() {
		return columnNames;
	}
}
