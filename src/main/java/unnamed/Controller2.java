/*
 * Scans a folder tree in one pass: the sorted file list feeds an item index, a grouping by folder
 * and counts per category, and optionally document nodes, with progress reported after each file.
 * The finished collections replace the previous scan's all together under the instance lock, which
 * the synchronized getters also take; path and itemIndex are volatile for their unlocked getters.
 * Importing a list takes two steps: importItem sorts the paths that exist by kind into the
 * caller's map, and importKind then writes one kind's items into a document.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The work of the scan window: scans a folder into a summary (and, with the import option, into a document) and
 * imports the items of list files into documents.
 */
public class Controller2 {

	private final AppContext4 context;
	private final Session session;
	/**
	 * Made by the first scan only and kept after that.
	 */
	private volatile Results results;
	private volatile Path path;
	private volatile ItemIndex itemIndex;
	/**
	 * Each scan replaces these three collections rather than changing them in place; they are read
	 * under the instance lock.
	 */
	private List<Path> entries = new ArrayList<>();
	private Map<String, List<Path>> groups = new LinkedHashMap<>();
	private Map<Category, Integer> totals = new EnumMap<>(Category.class);

	public Controller2(AppContext4 context, Session session) {
		this.context = context;
		this.session = session;
	}

	/**
	 * Scans a folder and its subfolders: each file becomes an item of its category, grouped by the folder it lies in
	 * (named from the scanned folder on).
	 * With {@code importFiles} the files also become nodes of the document. Progress goes from 0 to 1.
	 */
	public void scan(File dir, Document2 document, boolean importFiles, Consumer<Float> progress) {
		Path base = dir.toPath();
		List<Path> files;
		// Closing the stream releases the directory handles; an unreadable tree ends the scan with
		// UncheckedIOException before any state changes.
		try (Stream<Path> walk = Files.walk(base)) {
			// Directories are dropped; sorting by Path gives a repeatable order, and so a
			// repeatable order of groups.
			files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ItemIndex index = new ItemIndex();
		Map<String, List<Path>> byFolder = new LinkedHashMap<>();
		Map<Category, Integer> counts = new EnumMap<>(Category.class);
		for (int i = 0; i < files.size(); i++) {
			Path file = files.get(i);
			Path relative = base.relativize(file);
			// Example: base /data/photos and file /data/photos/2020/a.jpg give relative 2020/a.jpg
			// and group photos/2020; a file lying directly in base gives group photos.
			String group = base.getFileName().resolve(relative).getParent().toString();
			Category category = Category.of(file.getFileName().toString());
			index.add(category, group, isHidden(file));
			byFolder.computeIfAbsent(group, g -> new ArrayList<>()).add(file);
			counts.merge(category, 1, Integer::sum);
			if (importFiles) {
				// Each file's node goes under the child named after the scanned folder, one level
				// for each part of its relative path.
				addNode(document.getRoot().child(base.getFileName().toString()), relative, file);
			}
			// Example: 4 files report 0.25, 0.5, 0.75 and 1; an empty folder reports nothing.
			progress.accept((i + 1) / (float) files.size());
		}
		// Swapped together, so a synchronized reader never sees one scan's entries alongside
		// another scan's groups or totals.
		synchronized (this) {
			path = base;
			itemIndex = index;
			entries = files;
			groups = byFolder;
			totals = counts;
			if (results == null) {
				results = new Results();
			}
		}
		if (importFiles) {
			// One structure change for the whole import, fired after all nodes are in, rather than
			// one for each file.
			document.getChangeNotifier().fireChange(ChangeType2.STRUCTURE_MODIFIED, document, false, null);
		}
	}

	private static boolean isHidden(Path file) {
		try {
			return Files.isHidden(file);
		} catch (IOException e) {
			// A file whose hidden state can't be read counts as visible.
			return false;
		}
	}

	private static void addNode(DataNode parent, Path relative, Path file) {
		DataNode node = parent;
		// Iterating a Path yields its names, e.g. 2020 and then a.jpg; the last node, the file's
		// own, receives the path value.
		for (Path part : relative) {
			node = node.child(part.toString());
		}
		node.setValue("path", file.toString());
	}

	/** Sorts a list item by its kind; an item that names nothing on disk fails. */
	public boolean importItem(FileItem item, Session session, Map<ItemKind, List<FileItem>> itemsByKind) {
		Path itemPath = item.getPath();
		// A missing or absent path fails without touching the map.
		if (itemPath == null || !Files.exists(itemPath)) {
			return false;
		}
		// Anything that exists and isn't a directory counts as FILE.
		ItemKind kind = Files.isDirectory(itemPath) ? ItemKind.FOLDER : ItemKind.FILE;
		itemsByKind.computeIfAbsent(kind, k -> new ArrayList<>()).add(item);
		return true;
	}

	/** Adds the items of one kind to the document, under a node of that kind; no items add nothing. */
	public void importKind(ItemKind kind, Document2 document, List<FileItem> items) {
		if (items == null || items.isEmpty()) {
			return;
		}
		// The kind node is named after the constant in lower case, e.g. FOLDER gives folder.
		DataNode kindNode = document.getRoot().child(kind.name().toLowerCase());
		for (FileItem item : items) {
			kindNode.child(item.getName()).setValue("path", item.getPath().toString());
		}
	}

	/** The results of the last scan; null before the first. */
	public Results getResults() {
		return results;
	}

	public synchronized List<Path> getEntries() {
		return entries;
	}

	public synchronized Map<String, List<Path>> getGroups() {
		return groups;
	}

	public synchronized Map<Category, Integer> getTotals() {
		return totals;
	}

	/** The name of the scanned folder; empty before a scan. */
	public String getName() {
		// Read once, so the null check and the use see the same scan.
		Path scanned = path;
		return scanned == null ? "" : String.valueOf(scanned.getFileName());
	}

	public Path getPath() {
		return path;
	}

	public ItemIndex getItemIndex() {
		return itemIndex;
	}

	/** The scanned files, their groups and the totals per category, as last refreshed. */
	public static class Results {

		private List<Path> entries = List.of();
		private Map<String, List<Path>> groups = Map.of();
		private Map<Category, Integer> totals = Map.of();

		public synchronized void refresh(List<Path> entries, Map<String, List<Path>> groups, Map<Category, Integer> totals) {
			this.entries = List.copyOf(entries);
			this.groups = Map.copyOf(groups);
			this.totals = Map.copyOf(totals);
		}

	}
}
