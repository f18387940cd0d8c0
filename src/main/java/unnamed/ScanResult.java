/*
 * Holds the result of either kind of scan in one class; each constructor fills only its own fields
 * and sets the others to null or zero, so readers must know which constructor made an instance.
 */
package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * What a scan found. A scan of input files: the files, the root of the disk they are on and their total size in
 * bytes. A metadata scan of a table (a tool task's): whether the table is usable (a name column and at least one
 * value column and row), the projects it names (the values of its column titled "project"), the items it updated,
 * the names it found no item for and the names of the items it skipped as modified.
 */
public class ScanResult {
	public final List<InputFile> files;
	public final Path base;
	public final long total;

	public final boolean valid;
	public final List<String> projectNames = new ArrayList<>();
	public final List<Item> items = new ArrayList<>();
	public final List<String> missingNames = new ArrayList<>();
	public final List<String> modifiedNames = new ArrayList<>();
	private final AbstractTask task;

	public ScanResult(List<InputFile> files, Path base) {
		this.files = files;
		this.base = base;
		// Sums File.length of every input; zero when files is null, which also makes the result
		// invalid.
		this.total = files == null ? 0 : files.stream().mapToLong(file -> file.getFile().length()).sum();
		this.valid = files != null;
		this.task = null;
	}

	public ScanResult(AbstractTask task, FileGroups groups) {
		this.files = null;
		this.base = null;
		this.total = 0;
		this.task = task;
		List<String> titles = groups.getTitles();
		// Usable means more than one title and at least one row, e.g. titles [name, value] with
		// one row gives true, while a single title gives false.
		valid = titles.size() > 1 && !groups.getGroups().isEmpty();
		int column = -1;
		for (int i = 0; i < titles.size(); i++) {
			// There is no break: when several titles equal project ignoring case, the last of them
			// is used.
			if ("project".equalsIgnoreCase(titles.get(i))) {
				column = i;
			}
		}
		for (String[] group : groups.getGroups()) {
			// Rows shorter than the project column are skipped and repeats are dropped, keeping
			// first-seen order; with no project column nothing is added.
			if (column >= 0 && column < group.length && !projectNames.contains(group[column])) {
				projectNames.add(group[column]);
			}
		}
	}

	/** The project a metadata table is for: the first it names, else the name of the task's file. */
	public String getProjectName() {
		if (!projectNames.isEmpty()) {
			return projectNames.get(0);
		}
		// Falls back to the task file's name, or to the empty string when there is no task or no
		// path.
		return task == null || task.getPath() == null ? "" : String.valueOf(task.getPath().getFileName());
	}
}
