/*
 * Reads a binary stream into a tree of documents and targets for a given input document. load
 * checks for the document parameter and asks AppHost whether the session may load into it, then
 * reads header properties whose option string picks one of two paths. On the tree path it reads
 * format records and links them into an XmlNode tree under rootNode by their relative-to ids.
 * buildNode then creates a document and target for each node, and loadEntry reads items one at a
 * time and attaches them to the right target. On the other path ColorCapableTarget.readTarget
 * reads the whole target in one call; both paths fill the loaded and failed counters that load
 * resets first.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;
import geometry.Matrix4;

import java.awt.Color;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Level;

/**
 * Per-load state lives in the instance, and the two atomic counters are passed by reference into
 * the static loadEntry and readTarget so those methods can count items for this loader.
 */
public class PageLoader extends AbstractLoader {

    /**
     * Public key constants are filled from the decoded string table in the static block, not at
     * their declarations.
     */
    public static final String headerKey;
    public static final String typeKey;
    public static final String nameKey;
    public static final String sizeKey;
    public static final String valueKey;
    /** The parameter that names the document to load into. */
    public static final String documentKey;
    /**
     * Reset to zero at the start of each load, then incremented by loadEntry or readTarget for
     * each item counted as loaded.
     */
    private AtomicInteger loadedCount = new AtomicInteger(0);
    /**
     * Incremented for items that read as null or fail isValid, but not for items whose type is
     * disabled.
     */
    private AtomicInteger failedCount = new AtomicInteger(0);
    public int[] slotCounts = new int[12];
    public int pendingCount = 0;
    private AppContext3 store;
    /**
     * Root of the format tree: load gives it fresh properties and adds one child per format
     * record, and buildNode walks it.
     */
    protected XmlNode rootNode = new XmlNode();
    private String baseName = "";
    private Session session;
    private List<PropertyMap> items = new ArrayList<>();
    /**
     * True when there is no session or the session has no submitter; only the five-argument
     * constructor sets it.
     */
    private boolean skipFilter;
    /**
     * Table of decoded strings, read by fixed index throughout the class; the indexes depend on
     * the order in which the two blocks are unpacked.
     */
    private static final String[] strings;

    // the string table is stored XOR-encoded in two packed blocks of length-prefixed chunks
    static {
        // The table holds 66 entries; the second block starts at the index where the first one
        // stopped, so the two blocks fill one contiguous range.
        String[] decoded = new String[66];
        int count = unpack("", 8, 12, decoded, 0);
        unpack("", 25, 44, decoded, count);
        strings = decoded;
        valueKey = strings[61];
        sizeKey = strings[37];
        nameKey = strings[36];
        headerKey = strings[26];
        typeKey = strings[45];
        documentKey = strings[32];
    }

    /**
     * Splits a packed block into length-prefixed chunks and decodes each one into target starting
     * at count, then returns the next free index. The first chunk's length comes from firstLength,
     * and each later length is the char that follows the previous chunk. With firstLength 3, chunk
     * one is chars 0 to 2 and char 3 holds the next length L, so chunk two is chars 4 to 3+L.
     */
    private static int unpack(String packed, int firstLength, int key, String[] target, int count) {
        int chunkLength = firstLength;
        int position = -1;
        while (!packed.isEmpty()) {
            // Pre-increment skips the length char; starting position at -1 makes the first chunk
            // begin at index 0.
            position++;
            target[count++] = decode(packed.substring(position, position + chunkLength), key);
            position += chunkLength;
            if (position >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(position);
        }
        return count;
    }

    /**
     * Each char is XORed with key XOR a mask taken from a fixed cycle of seven values chosen by
     * index mod 7. The do-while touches index 0 before it checks the length, so chunks must be
     * non-empty. Results are interned, so equal decoded strings share one instance.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 66;
                    break;
                case 4:
                    mask = 49;
                    break;
                case 5:
                    mask = 33;
                    break;
                default:
                    mask = 109;
                    break;
            }
            // XOR with the same key and mask is its own inverse, so decoding a decoded chunk gives
            // back the input.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    public XmlNode getNode() {
        return rootNode;
    }

    public List<PropertyMap> getItems() {
        return items;
    }

    public XmlNode getRootNode() {
        return rootNode;
    }

    public int getLoadedCount() {
        return loadedCount.get();
    }

    public int getFailedCount() {
        return failedCount.get();
    }

    /**
     * Uses the base class's no-argument constructor, so skipFilter stays false and baseName stays
     * empty.
     */
    public PageLoader(
            AppContext3 store,
            Session session) {
        Arrays.fill(slotCounts, 0);
        this.store = store;
        this.session = session;
    }

    public PageLoader(
            AppContext3 store,
            Session session,
            boolean skipFilter,
            String baseName,
            @NotNull ValidationMessage report) {
        super(report);

        this.baseName = baseName;
        // Clears the report status before any loading writes to it.
        report.setStatus(0);
        Arrays.fill(slotCounts, 0);
        this.store = store;
        this.session = session;
        this.skipFilter = session == null || session.getSubmitter() == null;
    }

    /**
     * Returns null after a report error when the document parameter is missing or AppHost refuses
     * the session. It also returns null, without its own error, when the header can't be read or
     * when the version strings on the single-target path don't match.
     */
    @Override
    public ColorCapableTarget load(BinaryInput in) throws Exception {
        Document2 inputDocument = (Document2) parameters.getValue(strings[32]);
        if (inputDocument == null) {
            getReport().error(strings[33]);
            return null;
        }

        if (!AppHost.canLoad(inputDocument, session)) {
            getReport().error(strings[1]);
            return null;
        }

        long startTime = System.currentTimeMillis();
        // Bytes available at the start are the denominator for progress, so progress is measured
        // against the stream as it was before the header was read.
        int totalBytes = in.available();

        items = new ArrayList<>();

        loadedCount.set(0);
        failedCount.set(0);

        PropertyMap typeCounts = new PropertyMap();
        // loadEntry adds nanoseconds into the first six slots (read, transform, node lookup,
        // target lookup, property setup, submit), and the summary below reports those six in whole
        // seconds.
        long[] timings = new long[10];
        PropertyMap pageProperties = HeaderReader.readHeader(in, getReport());

        if (pageProperties == null) {
            return null;
        }

        // The header's format filter and the option-derived filter are passed unchanged to every
        // format, item and target reader below.
        formatFilter = pageProperties.getString(strings[21], null);

        boolean merge = false;
        boolean useBaseName = false;
        boolean vertoverride = false;

        // Each option's first part, trimmed and lowercased, is matched against four keys that set
        // merge, filter (only when exactly one value follows), useBaseName and vertoverride;
        // unknown keys are ignored.
        String properties = (String) pageProperties.getValue(strings[40]);
        if (properties != null) {
            for (String prop : properties.split("")) {
                String[] parts = prop.trim().split("");
                String key = parts[0].trim().toLowerCase();

                if (key.equals(strings[58])) {
                    merge = true;
                } else if (key.equals(strings[42])) {
                    if (parts.length == 2) {
                        filter = parts[1].trim();
                    }
                } else if (key.equals(strings[13])) {
                    useBaseName = true;
                } else if (key.equals(strings[27])) {
                    vertoverride = true;
                    getReport().info(strings[31]);
                }
            }
        }

        // When merge is off, the header must carry this name or the call throws. The comparison
        // ignores case and surrounding whitespace, and its negation is stored on the root where
        // buildNode reads it as the flag that hands the root over to its first child.
        boolean nameDiffers = !merge
                && !((String) pageProperties.getValue(strings[60])).toLowerCase().trim()
                        .equals(baseName.toLowerCase().trim());

        ColorCapableTarget parent = (ColorCapableTarget) parameters.getValue(strings[9]);
        boolean suspendSolid = parameters.getBoolean(strings[11], false);
        Color defcolor = (Color) parameters.getValue(strings[55]);
        ObjectFlags objectFlags = (ObjectFlags) parameters.getValue(strings[62]);
        File commonTexDir = (File) parameters.getValue(strings[64]);
        // The default sits one below Integer.MAX_VALUE; the loop below stops once more items than
        // this have loaded.
        int loadLimit = parameters.getInt(strings[4], 2147483646);
        boolean doload = parameters.getBoolean(strings[3], true);
        boolean doTextures = parameters.getBoolean(strings[22], true);

        ColorCapableTarget result;
        if (!vertoverride) {
            rootNode.setProperties(new PropertyMap());
            rootNode.setName(baseName);

            PropertyMap rootData = rootNode.getProperties();
            rootData.putValue(strings[15], pageProperties);

            PropertyMap rootproperties = new PropertyMap();
            rootproperties.putValue(strings[38], pageProperties.getValue(strings[5]));
            rootData.putValue(strings[18], rootproperties);
            rootData.putValue(strings[7], Boolean.valueOf(!nameDiffers));

            List<XmlNode> pagesToLoad = new ArrayList<>();
            List<XmlNode> targetNodes = new ArrayList<>();

            Map<Integer, XmlNode> formatMap = new HashMap<>();

            // A count of format records comes first; records the reader returns as null, for
            // example those rejected by the filters, get no node.
            int lengthCount = in.readInt();
            for (int count = 0; count < lengthCount; count++) {
                PropertyMap formatLookup = ColorCapableTarget.readFormatInfo(
                        in,
                        formatFilter,
                        filter
                );

                if (formatLookup == null) {
                    continue;
                }

                int formatID = (Integer) formatLookup.getValue(strings[43]);
                String formatName = (String) formatLookup.getValue(strings[63]);

                // Integer.MIN_VALUE stands for "relative to nothing", which makes the node
                // top-level.
                int relativeto = Integer.MIN_VALUE;

                if (formatLookup.hasKey(strings[25])) {
                    relativeto = (Integer) formatLookup.getValue(strings[6]);
                }

                XmlNode inputXmlNode = new XmlNode();
                pagesToLoad.add(inputXmlNode);

                inputXmlNode.setProperties(new PropertyMap());

                PropertyMap informationproperties = inputXmlNode.getProperties();
                informationproperties.putValue(strings[19], formatLookup);

                inputXmlNode.setName(useBaseName ? baseName : formatName);

                // Keyed by format id; a later record with the same id replaces the earlier one in
                // the map, but both nodes stay in pagesToLoad.
                formatMap.put(formatID, inputXmlNode);

                if (relativeto == Integer.MIN_VALUE) {
                    getReport().info(strings[44] + inputXmlNode.getName() + strings[14] + formatID);
                    targetNodes.add(inputXmlNode);
                }
            }

            // Parents are linked in a second pass after every record is read, so a record can be
            // relative to one that appears later in the stream. A relative-to id with no node in
            // formatMap attaches to rootNode.
            for (XmlNode node : pagesToLoad) {
                PropertyMap entry = node.getProperties();
                PropertyMap formatLookup = (PropertyMap) entry.getValue(strings[19]);

                int formatID = (Integer) formatLookup.getValue(strings[35]);
                int relativeTo = Integer.MIN_VALUE;
                if (formatLookup.hasKey(strings[6])) {
                    relativeTo = (Integer) formatLookup.getValue(strings[6]);
                }
                XmlNode parentNode = null;
                if (relativeTo != Integer.MIN_VALUE) {
                    parentNode = formatMap.get(relativeTo);
                }

                if (parentNode != null) {
                    parentNode.addChild(node);
                } else {
                    rootNode.addChild(node);
                }
            }

            getReport().info(strings[23]);
            PropertyMap nodeTargets = new PropertyMap();
            // Builds a document and target for the root and every node below it, and records each
            // node's target and document in nodeTargets, which loadEntry uses to find an item's
            // parent.
            result = buildNode(parent, rootNode, store, inputDocument, defcolor, doload, suspendSolid, getReport(),
                    nodeTargets);
            if (result != null) {
                result.setSource(this);
            }
            results.putValue(strings[59], result);
            rootNode.setReady(true);
            getReport().info(strings[49]);

            // When the flag is set, a count follows and the loop reads exactly that many entries.
            // Otherwise it reads until no bytes remain; either way the load limit or a null item
            // can end it sooner.
            boolean truncated = in.readBoolean();
            int loadDepth = truncated ? in.readInt() : 0;
            if (truncated) {
                getReport().publish(EventDispatcher.DETAIL, new Messages(strings[20], loadDepth));
            }

            int percentLoaded = 0;
            while (truncated ? loadDepth-- > 0 : in.available() > 0) {
                // The check happens before each read, so a limit of 5 stops the loop only after
                // the sixth item has loaded.
                if (loadedCount.get() > loadLimit) {
                    break;
                }
                // Probing available ends the loop with an error report instead of letting a broken
                // stream throw out of load.
                try {
                    in.available();
                } catch (Exception e) {
                    getReport().error(strings[46]);
                    break;
                }
                long position = in.getPosition();
                // Progress is pushed only when the whole-number percent changes: at 2,500 of
                // 10,000 bytes it is 25.0, and floor 25 differs from the previous 24, so one
                // update goes out.
                float currentPercent = 100.0F * position / totalBytes;
                if (Math.floor(currentPercent) != percentLoaded) {
                    percentLoaded = (int) Math.floor(currentPercent);
                    getReport().setProgress(currentPercent);
                    updateProgress(position, totalBytes);
                }

                Item item = loadEntry(
                        in,
                        formatFilter,
                        filter,
                        doTextures,
                        transform,
                        objectFlags,
                        commonTexDir,
                        doload,
                        suspendSolid,
                        null,
                        session,
                        formatMap,
                        rootNode,
                        nodeTargets,
                        getReport(),
                        timings,
                        typeCounts,
                        loadedCount,
                        failedCount
                );

                // loadEntry returns null only when reading throws or yields no item; invalid items
                // and items of disabled types come back non-null, so the loop continues past them.
                if (item == null) {
                    break;
                }
            }

            getReport().publish(EventDispatcher.DETAIL, new Messages(strings[17], loadedCount));

            // typeCounts maps each item type to the number of items loadEntry accepted of that
            // type.
            Iterator iterator = typeCounts.entries().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                int type = (Integer) entry.getKey();
                int count = (Integer) entry.getValue();
                getReport().publish(EventDispatcher.DETAIL, new Messages(strings[41], Item.typeName(type), count));
            }

            getReport().publish(EventDispatcher.DETAIL, new Messages(strings[53], getFailedCount()));
            // Elapsed time is truncated to whole seconds and then split, so 135 s is reported as 2
            // min 15 s.
            long duration = (System.currentTimeMillis() - startTime) / 1000;
            long min = duration / 60;
            long sec = duration - min * 60;
            String breakdown = strings[24]
                    + (int) (timings[0] / 1E09)
                    + strings[48]
                    + (int) (timings[1] / 1E09)
                    + strings[47]
                    + (int) (timings[2] / 1E09)
                    + strings[52]
                    + (int) (timings[3] / 1E09)
                    + strings[57]
                    + (int) (timings[4] / 1E09)
                    + strings[51]
                    + (int) (timings[5] / 1E09);
            getReport().log(Level.INFO, Messages.format(strings[29], min, sec, breakdown));

        } else {
            // This path needs two leading strings that match fixed table entries ignoring case;
            // any mismatch returns null before anything is read into a target.
            String versionID = in.readUTF();
            if (!strings[28].equalsIgnoreCase(versionID)) {
                return null;
            }

            String versionString = in.readUTF();
            if (!strings[56].equalsIgnoreCase(versionString)) {
                return null;
            }

            result = ColorCapableTarget.readTarget(
                    in,
                    formatFilter,
                    filter,
                    parent,
                    useBaseName ? baseName : null,
                    rootNode.getData(),
                    defcolor,
                    inputDocument,
                    doload,
                    suspendSolid,
                    merge,
                    doTextures,
                    transform,
                    objectFlags,
                    commonTexDir,
                    getReport(),
                    timings,
                    typeCounts,
                    loadedCount,
                    failedCount);

            if (result != null) {
                result.setSource(this);
            }
            results.putValue(strings[59], result);
        }

        // Load info is recorded after either path completes, but not on any of the early null
        // returns.
        loadInfo = new LoadInfo();
        loadInfo.format = SpecialTypes.MSZ.toString();
        loadInfo.formatFilter = formatFilter;
        loadInfo.filter = filter;
        loadInfo.singleMode = vertoverride;

        return result;
    }

    /**
     * Reads one item and attaches it to a target. It returns null when the reader throws (the
     * exception goes into the report) or yields nothing; otherwise it returns the item, including
     * invalid ones, which count as failed, and ones of disabled types, which are skipped without
     * counting. Timings go into slots only when slots is non-null, and the formatTable per-type
     * counts only when formatTable is non-null.
     */
    @Nullable
    public static Item loadEntry(
            BinaryInput in,
            String formatfilter,
            String filter,
            boolean doTextures,
            Matrix4 parentMatrix,
            ObjectFlags objectFlags,
            File commonTexDir,
            boolean doload,
            boolean submit,
            Document2 parentDocument,
            Session session,
            Map<Integer, XmlNode> formatMap,
            XmlNode rootNode,
            PropertyMap propertyMap,
            @NotNull MessageSink report,
            long[] slots,
            PropertyMap formatTable,
            @NotNull AtomicInteger loadedCount,
            @NotNull AtomicInteger failedCount) {

        long temp = System.nanoTime();
        Item item;
        try {
            item = ItemLoader.read(in, session, formatfilter, filter, doTextures);
        } catch (Exception exception) {
            report.addException(exception);
            return null;
        }

        if (item == null) {
            report.logMessage(Level.ERROR, strings[16]);
            failedCount.incrementAndGet();
            return item;
        }

        if (!item.isValid()) {
            report.add(new Messages(strings[34], item.toString()));
            failedCount.incrementAndGet();
            return item;
        }

        // A null enabledTypes set lets every type through.
        if (AppContext3.enabledTypes != null && !AppContext3.enabledTypes.contains(item.getType())) {
            report.add(new Messages(strings[50], item.getType(), item));
            return item;
        }

        if (slots != null) {
            slots[0] += System.nanoTime() - temp;
        }

        temp = System.nanoTime();
        if (parentMatrix != null) {
            item.applyTransform(parentMatrix);
        }

        if (slots != null) {
            slots[1] += System.nanoTime() - temp;
        }

        temp = System.nanoTime();
        ColorCapableTarget parent;
        // With no parent document, the parent is found through the format tree and nodeTargets;
        // with one, its target is used directly and no format properties are copied.
        if (parentDocument == null) {
            // An item whose format id has no node goes to the root. If the root's properties carry
            // a particular key and the root has children, it goes to the root's first child
            // instead.
            XmlNode parentNode = formatMap.get((int) item.getFormatId());
            if (parentNode == null) {
                parentNode = rootNode;
                PropertyMap parentproperties = rootNode.getProperties();
                if (parentproperties != null && parentproperties.hasKey(strings[54])) {
                    if (rootNode.hasChildren()) {
                        parentNode = rootNode.getChild(0);
                    }
                }
            }
            if (slots != null) {
                slots[2] += System.nanoTime() - temp;
            }

            temp = System.nanoTime();

            // nodeTargets holds, for each node, the target as its first value and the document as
            // its second, as stored by buildNode; a node with no entry leaves parent null.
            parent = (ColorCapableTarget) propertyMap.getValue(parentNode);
            parentDocument = (Document2) propertyMap.getSecondValue(parentNode);

            if (slots != null) {
                slots[3] += System.nanoTime() - temp;
            }

            temp = System.nanoTime();

            // Properties stored on the parent node are copied onto the item, and blank values are
            // skipped; the first one is prefixed to the item's own format string.
            String relativeVertProperties = parentNode.getProperties().getString(strings[65], "");
            String relativeProperties = parentNode.getProperties().getString(strings[30], "");

            if (!EmptyChecks.isBlank(relativeVertProperties)) {
                String currentFormatProperties = relativeVertProperties + "" + item.getFormatString();
                item.setProperty(strings[39], currentFormatProperties, false);
            }

            if (!EmptyChecks.isBlank(relativeProperties)) {
                item.setProperty(strings[12], relativeProperties, false);
            }
        } else {
            parent = parentDocument.getTarget();
        }

        if (slots != null) {
            slots[4] += System.nanoTime() - temp;
        }

        temp = System.nanoTime();
        int format = (int) item.getFormat();
        // The item counts as loaded here, after it passed the read, validity and type checks and
        // before it is handed off.
        loadedCount.incrementAndGet();
        // With loading on and a submitter present, the submitter receives the item with its
        // document; otherwise the item is added straight to the parent target, which must then be
        // non-null.
        if (doload && session != null && session.getSubmitter() != null) {
            session.getSubmitter().submit(item, parentDocument, objectFlags, submit, format, commonTexDir);
        } else {
            parent.addItem(item);
        }
        item.finish();
        if (slots != null) {
            slots[5] += System.nanoTime() - temp;
        }

        // Counts per type: the third accepted item of type 4 stores 4 -> 3.
        if (formatTable != null) {
            formatTable.putValue(Integer.valueOf(item.getType()),
                    Integer.valueOf(formatTable.getInt(Integer.valueOf(item.getType()), 0) + 1));
        }
        // Writes a debug line after every 10,000 loaded items.
        if (loadedCount.get() % (10 * 1000) == 0) {
            Log.logger.debug(strings[8] + loadedCount.get());
        }

        return item;
    }

    /**
     * Does nothing; this loader reads only the binary input passed to load.
     */
    @Override
    public void readStream(InputStreamReader in) throws Exception {
    }

    /**
     * Builds a document for the node under parentDocument, records it in nodeTargets, and recurses
     * depth-first into the children. It returns the node's target, or the first child's when the
     * node hands over, and returns null when node or parentDocument is null. Children get a null
     * parent target and the new document as their parent document.
     */
    public static ColorCapableTarget buildNode(ColorCapableTarget parent,
            XmlNode node,
            AppContext3 store,
            Document2 parentDocument,
            Color defcolor,
            boolean doload,
            boolean submit,
            @NotNull MessageSink report,
            PropertyMap nodeTargets) {

        Document2 document;
        if (node == null || parentDocument == null) {
            return null;
        }

        // a flagged branch node is built through its first child
        boolean delegate = node.getProperties().getBoolean(strings[7], false);
        boolean branch = node.isBranch();
        // A flagged branch node gets no document of its own; only its first child's subtree is
        // built, with this node's parent and parentDocument.
        if (delegate && branch) {
            return buildNode(parent, (XmlNode) node.getChildren().get(0), store, parentDocument, defcolor,
                    doload,
                    submit,
                    report,
                    nodeTargets);
        }

        // For a parentless branch, a fixed entry is appended to the first child's format text and
        // stored back under another key of that child's format info before any document is
        // created.
        if (branch && node.getParent() == null) {
            PropertyMap firstData = ((XmlNode) node.getChildren().get(0)).getProperties();
            PropertyMap formatInfo = (PropertyMap) firstData.getValue(strings[19]);
            String vp = (formatInfo != null) ? (String) formatInfo.getValue(strings[10]) : null;
            ElementInfo info = new ElementInfo();
            if (vp != null) {
                info.setText(vp);
            }
            info.append(strings[2]);
            if (formatInfo != null) {
                formatInfo.putValue(strings[0], info.getText());
            }
        }

        document = Document2.create(parent, (PropertyMap) node.getProperties().getValue(strings[19]),
                store,
                node.getName(),
                node.getData(),
                defcolor,
                parentDocument,
                doload,
                submit,
                report);
        ColorCapableTarget target = document.getTarget();

        // Stores target and document as a pair keyed by the node; loadEntry later finds item
        // parents through these pairs.
        nodeTargets.putPair(node, target, document);

        if (node.getChildren() != null) {
            for (Object child : node.getChildren()) {
                buildNode(null, (XmlNode) child, store, document, defcolor, doload, submit, report, nodeTargets);
            }
        }

        return target;
    }
}
