/*
 * A catalog entry holds its key, display data, edition, priority and order, plus two paths: a
 * results folder and a project folder. loadEntries parses a catalog XML file with the tag and
 * attribute names that Catalog2.entryNames supplies by index, building one entry per element.
 * Entries sort by order, and toString prefers the project folder, then the results folder, then
 * the name. commit copies version into committedVersion.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * An entry of the catalog (the code also calls it ProjectEntry): the key of a project for this installation, its
 * location, its results folder and its display data. Entries are read from the catalog XML files that
 * {@link Catalog2} saves.
 */
public class Entry2 implements Comparable<Entry2> {

	/**
	 * Each construction draws a new random id; loadEntries replaces it with the stored one.
	 */
	private String id = UUID.randomUUID().toString();
	private String key;
	private String name;
	private String label;
	private String ownerName = "";
	private String description = "";
	private String extra = "";
	private String type = "";
	private EdfMode mode = EdfMode.UNDEFINED;
	private int priority;
	private int order;
	private Path path;
	private Path location;
	private String folderName;
	private boolean useDefault = true;
	private String version;
	private String committedVersion;
	private PackageInfo pkg;

	public Entry2(String key, PackageInfo pkg) {
		this.key = key;
		// The name starts equal to the key; setName can change it later.
		this.name = key;
		this.pkg = pkg;
	}

	/**
	 * The entries of a catalog XML file, read as {@link Catalog2#writeEntry} writes them: an element each, with the
	 * id and the path as attributes and the other fields as child texts, all under Catalog2's names.
	 */
	public static List<Entry2> loadEntries(File xmlFile, PackageInfo pkg)
			throws SAXException, IOException, ParserConfigurationException {
		// Index 0 is the element tag, 1 and 2 are the id and path attributes, and 3 to 9 are child
		// tags, with the key at index 9.
		String[] names = Catalog2.entryNames();
		List<Entry2> entries = new ArrayList<>();
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xmlFile)
				.getElementsByTagName(names[0]);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			// The key is read first because the constructor needs it; every entry gets the same
			// pkg.
			Entry2 entry = new Entry2(childText(element, names[9]), pkg);
			entry.id = element.getAttribute(names[1]);
			entry.path = Paths.get(element.getAttribute(names[2]));
			entry.ownerName = childText(element, names[3]);
			entry.description = childText(element, names[4]);
			// valueOf throws IllegalArgumentException for an unknown edition name, and parseInt
			// throws NumberFormatException for a priority that is not a number; either aborts the
			// whole load.
			entry.mode = EdfMode.valueOf(childText(element, names[5]));
			entry.priority = Integer.parseInt(childText(element, names[6]));
			entry.type = childText(element, names[7]);
			entry.extra = childText(element, names[8]);
			entries.add(entry);
		}
		return entries;
	}

	private static String childText(Element element, String name) {
		// Only the first matching descendant counts; a missing tag makes item(0) null and throws
		// NullPointerException.
		return element.getElementsByTagName(name).item(0).getTextContent();
	}

	/** Takes the entry's changes as saved. */
	public void commit() {
		committedVersion = version;
	}

	@Override
	public int compareTo(Entry2 other) {
		// Entries compare by order alone; List.sort is stable, so entries with equal orders keep
		// their relative position.
		return Integer.compare(order, other.order);
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getDescription() {
		return description;
	}

	public String getExtra() {
		return extra;
	}

	public String getType() {
		return type;
	}

	public EdfMode getMode() {
		return mode;
	}

	public int getPriority() {
		return priority;
	}

	public Integer getOrder() {
		return order;
	}

	/** The project's results folder. */
	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	/** The project's folder. */
	public Path getLocation() {
		return location;
	}

	public void setLocation(Path location) {
		this.location = location;
	}

	/** The chosen results folder name, where the default one is not used. */
	public String getCustomPath() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public boolean isDefaultLocation() {
		return useDefault;
	}

	public void setUseDefault(boolean useDefault) {
		this.useDefault = useDefault;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPackage(PackageInfo pkg) {
		this.pkg = pkg;
	}

	/** The entry as the location combo shows and parses it: its project folder. */
	@Override
	public String toString() {
		// Example: with no location and the path /p/results, the combo shows "/p/results"; with
		// neither path it shows the name, or "null" when the name is null too.
		Path shown = location != null ? location : path;
		return shown == null ? String.valueOf(name) : shown.toString();
	}
}
