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
 * location, its results folder and its display data. Entries are read from catalog XML files, one
 * {@code <entry>} element each, whose attributes carry the fields.
 */
public class Entry2 implements Comparable<Entry2> {

	/** The element and attribute names this class reads. */
	public static final String ELEMENT = "entry";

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
		this.name = key;
		this.pkg = pkg;
	}

	/** The entries of a catalog XML file. */
	public static List<Entry2> loadEntries(File xmlFile, PackageInfo pkg)
			throws SAXException, IOException, ParserConfigurationException {
		List<Entry2> entries = new ArrayList<>();
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xmlFile)
				.getElementsByTagName(ELEMENT);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			Entry2 entry = new Entry2(element.getAttribute("key"), pkg);
			if (!element.getAttribute("id").isEmpty()) {
				entry.id = element.getAttribute("id");
			}
			entry.name = element.getAttribute("name");
			entry.label = element.getAttribute("label");
			entry.ownerName = element.getAttribute("owner");
			entry.description = element.getAttribute("description");
			entry.extra = element.getAttribute("extra");
			entry.type = element.getAttribute("type");
			entry.version = element.getAttribute("version");
			entry.committedVersion = entry.version;
			if (!element.getAttribute("mode").isEmpty()) {
				entry.mode = EdfMode.valueOf(element.getAttribute("mode"));
			}
			entry.priority = parseInt(element.getAttribute("priority"));
			entry.order = parseInt(element.getAttribute("order"));
			if (!element.getAttribute("path").isEmpty()) {
				entry.path = Paths.get(element.getAttribute("path"));
			}
			if (!element.getAttribute("location").isEmpty()) {
				entry.location = Paths.get(element.getAttribute("location"));
			}
			if (!element.getAttribute("folder").isEmpty()) {
				entry.folderName = element.getAttribute("folder");
				entry.useDefault = false;
			}
			entries.add(entry);
		}
		return entries;
	}

	private static int parseInt(String text) {
		try {
			return text.isEmpty() ? 0 : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Takes the entry's changes as saved. */
	public void commit() {
		committedVersion = version;
	}

	@Override
	public int compareTo(Entry2 other) {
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
		Path shown = location != null ? location : path;
		return shown == null ? String.valueOf(name) : shown.toString();
	}
}
