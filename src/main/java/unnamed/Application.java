/*
 * Compares the files of the import folder with a record of what the project already imported,
 * shows the result as a table whose rows can be ticked, and then carries out the chosen imports
 * and removals. The record is the imported map: the constructor loads it from the settings, and
 * commitSelection writes it back. filterFiles rebuilds the model's rows from the folder and that
 * record, keeps earlier ticks by path, and reapplies the last naming. The table model reads those
 * rows and lets only the selection column change. After a commit the rows keep their old states
 * until filterFiles or reload reads the folder again against the updated record.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The running application as the tables see it: the sync model of the import folder (which of its files are new,
 * outdated or deleted against what the project imported, the names they get, which are selected to commit).
 */
public class Application {

	/**
	 * Filled lazily by getInstance under the class lock.
	 */
	private static Application instance;
	/**
	 * One store shared by every instance, created when the class loads.
	 */
	private static final DocumentStore DOCUMENTS = new DocumentStore();

	/** The table of the import folder's files, one row a file, columns as {@link TableColumn2}. */
	public final JTable table;

	/**
	 * filterFiles replaces its row list whole, so the table sees one consistent set once
	 * refreshTable fires.
	 */
	private final FileTableModel model = new FileTableModel();
	/**
	 * The files the project imported, by file name, with their modification time at the import; kept in the
	 * project's settings as name/time/name/time... (a file name holds no '/').
	 */
	private final Map<String, Long> imported = new LinkedHashMap<>();
	/**
	 * The settings key under which the record is stored.
	 */
	private static final String IMPORTED = "importedFiles";
	/** The last naming applied: prefix, custom name, whether the files' own names are kept. */
	private Object[] naming = { "", "", true };

	/** Reads the record of the imported files from the project's settings. */
	public Application() {
		table = new JTable(model);
		// An empty setting splits into one empty string, so the loop adds nothing.
		// "a.tif/1000/b.tif/2000" adds a.tif→1000 and b.tif→2000, and the i + 1 bound ignores an
		// odd trailing element.
		String[] record = Settings.current().get(IMPORTED, "").split("/");
		for (int i = 0; i + 1 < record.length; i += 2) {
			imported.put(record[i], Long.parseLong(record[i + 1]));
		}
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized Application getInstance() {
		if (instance == null) {
			instance = new Application();
		}
		return instance;
	}

	/** Leftover flag accessor: its value is never read. */
	public static int getFlags() {
		return 0;
	}

	/** Leftover flag accessor: 0 keeps ImportDialog3 on its path. */
	public static int flowFlag() {
		return 0;
	}

	/** Leftover flag accessor: non-zero keeps its callers on their path. */
	public static int flowState() {
		return 1;
	}

	/** Leftover flag accessor: 0 keeps ValidationDialog on its path. */
	public static int secondaryFlowFlag() {
		return 0;
	}

	/** The store of the checked-in documents. */
	public static DocumentStore documents() {
		return DOCUMENTS;
	}

	/** The folder whose files are imported. */
	public Path getFolder() {
		return Settings.current().getImportPath();
	}

	/** Hides a column of the table, keeping the column indices. */
	public void hideColumn(int index) {
		TableColumn column = table.getColumnModel().getColumn(index);
		// Setting the minimum and maximum as well as the preferred width to zero keeps the layout
		// and the user from widening the column again. The column stays in the model, so the
		// TableColumn2 indices the model uses still match.
		column.setMinWidth(0);
		column.setMaxWidth(0);
		column.setPreferredWidth(0);
	}

	/** Names each file: the prefix, then the custom name, then (where kept) the file's own base name. */
	public void applyNames(String prefix, String custom, boolean keep) {
		// Stored so that filterFiles can name rebuilt rows the same way. Nothing is repainted
		// here, so a direct caller must call refreshTable itself.
		naming = new Object[] { prefix, custom, keep };
		for (Row row : model.rows) {
			String base = row.file.getFileName().toString();
			int dot = base.lastIndexOf('.');
			// With prefix "P_", custom "x" and keep, "scan.tif" becomes "P_xscan". dot > 0 keeps a
			// name that only starts with a dot, such as ".cfg", whole. Without keep, every row
			// gets the same "P_x".
			row.name = prefix + custom + (keep ? (dot > 0 ? base.substring(0, dot) : base) : "");
		}
	}

	public void refreshTable() {
		model.fireTableDataChanged();
	}

	/** The number of files in each state (indexed by {@link FileState#index()}); filtered: of the selected files only. */
	public int[] countStates(boolean filtered) {
		// One slot per state; each state's index() must lie below the number of states.
		int[] counts = new int[FileState.values().length];
		for (Row row : model.rows) {
			if (!filtered || row.selected) {
				counts[row.state.index()]++;
			}
		}
		return counts;
	}

	/** Reads the import folder again; with resetChanges, the selection goes back to the files that need importing. */
	public void filterFiles(boolean resetChanges) {
		// Earlier ticks keyed by path, so a file keeps its tick across a re-read unless
		// resetChanges is set.
		Map<Path, Boolean> selection = new LinkedHashMap<>();
		model.rows.forEach(row -> selection.put(row.file, row.selected));
		List<Row> rows = new ArrayList<>();
		List<String> present = new ArrayList<>();
		Path folder = getFolder();
		if (Files.isDirectory(folder)) {
			try (Stream<Path> files = Files.list(folder)) {
				// Only plain files count, so subfolders get no row; sorting orders the rows by
				// path.
				files.filter(Files::isRegularFile).sorted().forEach(file -> {
					String key = file.getFileName().toString();
					present.add(key);
					Long at = imported.get(key);
					long modified = file.toFile().lastModified();
					// A file missing from the record is NEW, and one modified after its recorded
					// time is OUTDATED. Recorded 1000 and modified 2000 gives OUTDATED; modified
					// 1000 gives UP_TO_DATE.
					rows.add(new Row(file, at == null ? FileState.NEW : modified > at ? FileState.OUTDATED : FileState.UP_TO_DATE));
				});
			} catch (IOException e) {
				// A failed listing keeps the rows collected so far. Every recorded file not yet
				// seen is then shown as deleted.
				Log.logger.warn(Log.stackTrace(e));
			}
		}
		// Recorded files that are no longer in the folder become DELETED rows at the path they
		// would have. If the folder does not exist, every recorded file becomes DELETED.
		imported.keySet().stream().filter(key -> !present.contains(key))
				.forEach(key -> rows.add(new Row(folder.resolve(key), FileState.DELETED)));
		for (Row row : rows) {
			Boolean selected = resetChanges ? null : selection.get(row.file);
			// Without an earlier choice every file except the up-to-date ones is ticked, so a
			// default commit brings new, outdated and deleted files in line.
			row.selected = selected != null ? selected : row.state != FileState.UP_TO_DATE;
		}
		model.rows = rows;
		// The rows are new objects, so their names must be computed again.
		applyNames((String) naming[0], (String) naming[1], (Boolean) naming[2]);
		refreshTable();
	}

	/**
	 * Brings the selected files into the project: new and outdated ones are imported under their names into the
	 * project's document as the import dialog imports a file (an outdated one replaces its page and copy), deleted
	 * ones dropped with their pages and copies; the record is saved with the project's settings. A file whose import
	 * stops stays as it was.
	 */
	public void commitSelection() {
		// Every page goes into the one document of the ImportedFiles group.
		Document2 document = App.getItemType().getComponentFactory().getGroup(ProcessType.ImportedFiles).getDocument();
		for (Row row : model.rows) {
			if (row.selected) {
				String key = row.file.getFileName().toString();
				if (row.state == FileState.DELETED) {
					imported.remove(key);
					// A page is matched by its target's file attribute holding this full path
					// string, so a page from another folder with the same file name is kept.
					document.getChildren().removeIf(page -> row.file.toString().equals(page.getTarget().getAttribute("file")));
					try {
						// The project's copy is removed if present. A failure is only logged, and
						// the record entry stays removed.
						Files.deleteIfExists(Settings.current().getProjectPath().resolve("imported").resolve(key));
					} catch (IOException e) {
						Log.logger.warn(Log.stackTrace(e));
					}
				} else if (row.state == FileState.NEW || row.state == FileState.OUTDATED) {
					ImportItem item = new ImportItem(null, row.file.toFile());
					item.setPageName(row.name);
					item.setDocument(document);
					item.setNotifyListeners(true);
					item.setCopyFiles(true);
					// An outdated file overwrites and replaces its earlier page and copy; a new
					// file does neither.
					item.setOverwrite(row.state == FileState.OUTDATED);
					item.setReplaceExisting(row.state == FileState.OUTDATED);
					try {
						item.run();
						// The time is recorded only after run returns. A file whose import throws
						// keeps its old entry, or none, and shows the same state on the next read.
						imported.put(key, row.file.toFile().lastModified());
					} catch (RuntimeException e) {
						Log.logger.error(Log.stackTrace(e));
					}
				}
			}
		}
		StringBuilder record = new StringBuilder();
		// Rebuilt from the whole map in insertion order: {a.tif=1000, b.tif=2000} gives
		// "a.tif/1000/b.tif/2000", the form the constructor reads back.
		imported.forEach((name, time) -> record.append(record.length() == 0 ? "" : "/").append(name).append('/').append(time));
		Settings.current().set(IMPORTED, record.toString());
		// Written and saved even when nothing was ticked.
		Settings.current().save();
	}

	public void reload() {
		// Keeps the user's ticks; filterFiles(true) would reset them to the defaults.
		filterFiles(false);
	}

	/** Asks the user whether to commit the selection; completes with the answer. */
	public CompletableFuture<Boolean> confirmReset() {
		CompletableFuture<Boolean> answer = new CompletableFuture<>();
		// The dialog runs later on the event thread, and the future completes only then, so
		// waiting on it from the event thread would never return.
		SwingUtilities.invokeLater(() -> answer.complete(JOptionPane.showConfirmDialog(table, Messages2.get("import.confirm"),
				Messages2.get("import.title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION));
		return answer;
	}

	/** The names of the files the project imported. */
	public List<String> getImported() {
		// A copy in record order; changing the list leaves the record alone.
		return new ArrayList<>(imported.keySet());
	}

	/**
	 * One table row: the file and its state, both fixed when the row is built, plus the name and
	 * tick that change later.
	 */
	private static final class Row {
		final Path file;
		final FileState state;
		String name;
		boolean selected;

		Row(Path file, FileState state) {
			this.file = file;
			this.state = state;
		}
	}

	private static final class FileTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		List<Row> rows = new ArrayList<>();

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return TableColumn2.values().length;
		}

		@Override
		public String getColumnName(int column) {
			return Messages2.get("importColumn." + TableColumn2.values()[column].name());
		}

		@Override
		public Class<?> getColumnClass(int column) {
			// Reporting Boolean for the selection column lets the JTable draw and edit it as a
			// check box.
			return column == TableColumn2.selectionColumn.index() ? Boolean.class : Object.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == TableColumn2.selectionColumn.index();
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			// Only the selection column is editable, so every edit is a tick; any value other than
			// Boolean.TRUE clears it.
			rows.get(row).selected = Boolean.TRUE.equals(value);
			fireTableCellUpdated(row, column);
		}

		@Override
		public Object getValueAt(int index, int column) {
			Row row = rows.get(index);
			File file = row.file.toFile();
			switch (TableColumn2.values()[column]) {
			case selectionColumn:
				return row.selected;
			case stateColumn:
				return row.state;
			case fileNameColumn:
				return file.getName();
			case nameColumn:
				return row.name;
			case originColumn:
				return file.getParent();
			case dateColumn:
				// A deleted file no longer exists, so its date cell is empty.
				return file.exists() ? new Date(file.lastModified()) : null;
			case filteredColumn:
				return row.selected;
			default:
				return null;
			}
		}
	}
}
