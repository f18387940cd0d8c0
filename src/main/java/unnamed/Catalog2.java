package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class Catalog2 implements Source {

	private static final Comparator<Entry2> ORDER_BY_LEVEL;
	private Map<String, Entry2> entries;
	public static final FileTypeBase filter;

	public List<Entry2> sortedEntries() {
		List<Entry2> list = new ArrayList<>(entries.values());
		list.sort(ORDER_BY_LEVEL);
		return list;
	}
	
	private boolean modified = false;
	private UUID uuid = null;
	private String baseName = "";
	private String displayName = "";
	private String title      = "";
	private String subtitle   = "";
	private String note       = "";
	private String extra      = "";
	private boolean enabled = false;
	private EdfMode edition;
	private boolean readOnly;
	private boolean hidden;

	private static final String[] strings;

	static {
		// Strings are stored as length-prefixed chunks in two packed blocks; each character
		// is XORed with the block key and a rotating seven-value mask.
		String[] decoded = new String[52];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0005';
		int offset = -1;
		int key = 53;
		boolean secondBlock = false;
		while (packedLength > 0) {
			offset++;
			char[] data = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 118;
						break;
					case 1:
						mask = 63;
						break;
					case 2:
						mask = 25;
						break;
					case 3:
						mask = 12;
						break;
					case 4:
						mask = 127;
						break;
					case 5:
						mask = 81;
						break;
					default:
						mask = 98;
						break;
				}
				data[index] = (char) (data[index] ^ (key ^ mask));
				index++;
			} while (index < data.length);
			decoded[count++] = new String(data).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0007';
			offset = -1;
			key = 27;
			secondBlock = true;
		}
		strings = decoded;

		ORDER_BY_LEVEL = Comparator.comparing(Entry2::getOrder).reversed();
		filter = new FileType(strings[9]);
	}

	private static Catalog2[] createDefaults() {
		Catalog2[]	defaults = new Catalog2[15];
		String[]	s = strings;
		defaults[0] = new Catalog2(s[2],  s[36], s[22], "", "", false, EdfMode.EDFSTANDARD);
		defaults[1] = new Catalog2(s[34], s[51], s[28], "", "", false, EdfMode.EDFSTANDARD);
		defaults[2] = new Catalog2(s[46], s[38], s[19], "", "", true,  EdfMode.EDFAVANCEE);
		defaults[3] = new Catalog2(s[4],  s[43], s[14], "", "", false, EdfMode.EDFAVANCEE);
		defaults[4] = new Catalog2(s[29], s[30], s[33], "", "", false, EdfMode.EDFSTANDARD);
		defaults[5] = new Catalog2(s[42], s[45], s[0],  "", "", false, EdfMode.EDFSTANDARD);
		defaults[6] = new Catalog2(s[18], s[50], s[35], "", "", false, EdfMode.EDFSTANDARD);
		defaults[7] = new Catalog2(s[11], s[13], s[23], "", "", true,  EdfMode.EDFAVANCEE);
		defaults[8] = new Catalog2(s[24], s[5],  s[16], "", "", false, EdfMode.EDFAVANCEE);
		defaults[9] = new Catalog2(s[15], s[10], s[39], "", "", false, EdfMode.EDFSTANDARD);
		defaults[10] = new Catalog2(s[42], s[45], s[0],  "", "", false, EdfMode.EDFSTANDARD);
		defaults[11] = new Catalog2(s[18], s[50], s[35], "", "", false, EdfMode.EDFSTANDARD);
		defaults[12] = new Catalog2(s[11], s[13], s[23], "", "", true,  EdfMode.EDFAVANCEE);
		defaults[13] = new Catalog2(s[24], s[5],  s[16], "", "", false, EdfMode.EDFAVANCEE);
		defaults[14] = new Catalog2(s[15], s[10], s[39], "", "", false, EdfMode.EDFSTANDARD);
		return defaults;
	}

	public Catalog2(String key, String label) {
		this(key, label, label, "", "", "", false, EdfMode.UNDEFINED);
	}
	
	private Catalog2(String key, String label, String subtitle, String note, String extra, boolean enabled, EdfMode edition) {
		this(key, key, label, subtitle, note, extra, enabled, edition);
	}

	private Catalog2(String baseName, String displayName, String title, String subtitle, String note, String extra, boolean enabled, EdfMode edition) {
		this.setDisplayName(displayName);
		this.setBaseName(baseName);
		this.setTitle(title);
		this.setSubtitle(subtitle);
		this.setNote(note);
		this.setExtra(extra);
		this.setEnabled(enabled);
		this.setEdition(edition);
		uuid = UUID.randomUUID();
		entries = new HashMap<>();
	}

	public void setReadOnly(boolean value) {
		this.readOnly = value;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setHidden(boolean value) {
		this.hidden = value;
	}

	public boolean isHidden() {
		return hidden;
	}

	public String getBaseName() {
		return this.baseName;
	}
	
	public void setBaseName(String name) {
		this.baseName = name;
	}
	
	public String getDisplayName() {
		return this.displayName;
	}
	
	public void setDisplayName(String text) {
		this.displayName = Settings.normalize(text);
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setTitle(String text) {
		this.title = text;
	}

	public String getSubtitle() {
		return this.subtitle;
	}
	
	public void setSubtitle(String text) {
		this.subtitle = text;
	}
	
	public String getNote() {
		return this.note;
	}
	
	public void setNote(String text) {
		this.note = text;
	}
	
	public String getExtra() {
		return this.extra;
	}
	
	public void setExtra(String text) {
		this.extra = text;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public void setEnabled(boolean mode) {
		this.enabled = mode;
	}
	
	public EdfMode getEdition() {
		return this.edition;
	}
	
	public void setEdition(EdfMode mode) {
		this.edition = mode;
	}
	
	public boolean isModified() {
		return this.modified;
	}
	
	public void setModified(boolean state) {
		this.modified = state;
	}
	
	public UUID getUuid() {
		return this.uuid;
	}
	
	public void setUuid(UUID id) {
		this.uuid = id;
	}

	public String resolveFileName(ItemType kind) {
		return fileNameFor(baseName, kind);
	}

	public static String fileNameFor(String baseName, ItemType kind) {
		baseName = Settings.normalize(baseName);
		return baseName + "" + kind.getSuffix(true) + strings[32];
	}
	
	public static boolean fileExists(Path root, String baseName, ItemType kind) {
		return root.resolve(fileNameFor(baseName, kind)).toFile().exists();
	}
	
	public Entry2 findEntry(final String key, final PackageInfo pkg) {
		String extendedKey = key.toUpperCase();
		
		if ( pkg != null ) {
			extendedKey = (key + ""+ pkg.getSuffix(true)).toUpperCase();
		}
		
		Entry2 entry = entries.get(key);
			   entry = entries.getOrDefault(extendedKey, entry );

		return entry;
	}
	
	public Entry2 getOrCreateEntry(final Settings settings, final PackageInfo pkg) {
		Entry2 entry = findEntry(settings.getName(), pkg);
				
		if ( entry == null ) { 
			String name = settings.getName();
			entry = new Entry2(name, pkg);
			entry.setPath(settings.getPath( pkg, true));
			entry.setKey(settings.getKey(pkg));
			entry.setName(name);
			entry.setLabel(settings.getDisplayName(pkg));
			this.addEntry(entry);
		}		
		return entry;
	}
	
	public Entry2 addEntry(Entry2 item) {
		this.entries.put(item.getKey().toUpperCase(), item);
		return item;
	}
	
	@Override
	public void loadFromSource(final Settings config) {
		Path catalogRoot = config.getRoot();
		this.loadDirectory(catalogRoot, false);
	}
	
	public void loadDirectory(Path path, boolean scan) {
		if ( EmptyChecks.isEmpty(path)) return;

		for ( File item : AppPaths.list( path.toFile(), filter, scan )  ) {
			loadFile( item );
		}
	}

	public void loadFile(final File xmlFile) {
		loadFileFor(xmlFile, null);
	}

	public void loadFileFor(final File xmlFile, final PackageInfo pkg) {
		List<Entry2> items = null;
		try { 
			items = Entry2.loadEntries(xmlFile, null);
		} catch (SAXException | IOException | ParserConfigurationException e) {
			Log.logger.debug(Log.stackTraceOf(e));
		}
		if ( items == null ) return;
		
		if ( ! EmptyChecks.isEmpty(items) )
			 this.setDisplayName(items.get(0).getOwnerName());
		
		for ( Entry2 entry : items ) {
			entry.setPackage(pkg);
			this.addEntry(entry);
		}
	}
	
	public void save( PackageInfo pkg, boolean saveAll, String key, Path outputPath)
	{
		Document doc = null;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			
			Element rootElement = doc.createElement( strings[49] );
			doc.appendChild(rootElement);

			rootElement.setAttribute( strings[31], Config.getVersion() );
			rootElement.setAttribute( strings[41], Config.getPlatform() );

			if ( saveAll ) {
				for ( Entry2 item : sortedEntries() ) {
					writeEntry(doc, rootElement, item, "");
				}
			}
			else {
				Entry2 item = findEntry(key, pkg);
				if ( item != null ) {
					writeEntry(doc, rootElement, item, "");
				} else if ( Log.logger != null )  {
					Log.logger.error(strings[47] + pkg.getSuffix(true) + strings[17]);
				} else { 
					System.err.println(strings[20] + pkg.getSuffix(true) + strings[21]);
				}
			}
			
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(strings[12], strings[48]);
			transformer.setOutputProperty(strings[27], "");
			DOMSource source = new DOMSource(doc);

			File outputFile = Checks2.resolve(outputPath, this.resolveFileName(pkg));
			StreamResult result = new StreamResult(outputFile);
			transformer.transform(source, result);
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		} catch (TransformerException e) {
			throw new IllegalStateException(e);
		}
	}

	private void appendTextElement(Document doc, Element root, String tag, String value) {
		Element element = doc.createElement(tag);
		element.appendChild(doc.createTextNode(value));
		root.appendChild(element);
	}
	
	protected void writeEntry(Document doc, Element root, Entry2 item, String assignedKey ) {
		Element  element = doc.createElement(strings[7]);
		root.appendChild(element);
		
		element.setAttribute(strings[8], item.getId() );
		element.setAttribute(strings[3], String.valueOf(item.getPath()) );

		this.appendTextElement(doc, element, strings[25], this.getDisplayName());
		this.appendTextElement(doc, element, strings[44], item.getDescription() );
		this.appendTextElement(doc, element, strings[37], item.getMode().toString() );
		this.appendTextElement(doc, element, strings[1], String.valueOf(item.getPriority()) );
		this.appendTextElement(doc, element, strings[26], item.getType().toString() );
		this.appendTextElement(doc, element, strings[40], item.getExtra());
		
		if ( assignedKey == null || assignedKey.equals("") ) {
			 assignedKey = Settings.getInstance().getDefaultName();
		}
		
		this.appendTextElement(doc, element, strings[6], assignedKey);
	}

	/** The names that {@link #writeEntry} writes an entry under: element, id, path, then its child texts. */
	static String[] entryNames() {
		return new String[] { strings[7], strings[8], strings[3], strings[25], strings[44], strings[37], strings[1],
				strings[26], strings[40], strings[6] };
	}
}
