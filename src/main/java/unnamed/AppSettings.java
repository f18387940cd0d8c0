/*
 * Holds the application's global settings as mutable static fields with built-in defaults, and
 * overwrites them from a PropertyMap when loadFromConfig is called. Key names and labels come from
 * a string table that the static initializer fills first, because field initializers further down
 * read from it in textual order. Loading also builds three per-purpose settings maps (settingsA,
 * settingsB, settingsC), which the purpose-dispatch methods such as flagFor, sizeFor and listFor
 * read back. It also keeps parsed lookup tables, a lazily rebuilt index over the nodes of
 * registered TreeControllers, and helpers that turn numbers and ranges into display text.
 */
package unnamed;

import geometry.Position2Unit;
import geometry.Vector2d;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Central configuration values, the lookup tables read from the loaded config
// and the per-purpose copy settings.
public class AppSettings {
    // Encrypted string table, decoded once when the class is loaded
    private static final String[] texts;

    static {
        // Sized to 349 so that every index read below, up to 348, fits. The two unpack passes fill
        // it back to back: the second starts at the count the first one returned.
        String[] table = new String[349];
        int count = unpack("", 15, 91, table, 0);
        unpack("", 25, 127, table, count);
        // The table is published before the field initializers below run, since static
        // initializers execute in textual order and keyBM onward read texts; moving this block
        // below them would make those reads fail.
        texts = table;
    }

    // Each segment is preceded by its length; the first length is passed in
    private static int unpack(String blob, int firstLength, int key, String[] out, int count){
        // Every segment in the blob is decrypted with the same key. The first segment's length
        // comes from the caller, and each later length is read from the char just after the
        // previous segment.
        int segmentLength = firstLength;
        // start begins at -1 so that the increment at the top of the loop puts the first segment
        // at 0. For later segments the same increment steps past the length char.
        int start = -1;
        while (blob.length() > 0){
            start++;
            // Each decrypted segment is stored at count, and count advances so the return value
            // tells the next caller where to continue filling.
            out[count++] = decrypt(blob.substring(start, start + segmentLength), key);
            start += segmentLength;
            // Running out of blob right after a segment ends the walk and returns the number of
            // filled slots.
            if (start >= blob.length())
                return count;
            // The numeric value of this char is the length of the next segment.
            segmentLength = blob.charAt(start);
        }
        return count;
    }

    /**
     * XORs each char with key ^ mask, where the mask is picked by the char's position modulo 7.
     * The result is interned, so equal table entries share one String instance.
     */
    private static String decrypt(String segment, int key){
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            int mask;
            // The masks repeat with period seven, so positions 0, 7, 14 and so on use the same
            // mask.
            switch (index % 7){
                case 0: mask = 98; break;
                case 1: mask = 81; break;
                case 2: mask = 126; break;
                case 3: mask = 107; break;
                case 4: mask = 92; break;
                case 5: mask = 55; break;
                default: mask = 98; break;
            }
            // XOR is its own inverse, so applying the same key and mask to the output would give
            // back the input char.
            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public static final double baseRatioA = 0.03D;
    public static final double baseRatioB = 0.01D;
    public static final double baseRatioC = 0.05D;
    public static final double baseRatioD = 0.05D;
    public static final double unitScale = 1.0D;
    public static final double halfValue = 0.5D;
    public static final double twentyValue = 20.0D;
    public static final boolean enabledFlag = true;
    public static final int threeCount = 3;
    public static final double thousandValue = 1000.0D;
    /**
     * Multiplying an angle in degrees by this gives radians; for example, 90 * (PI / 180) = PI /
     * 2.
     */
    public static final double degreesToRadians = Math.PI / 180D;
    public static final double smallStep = 0.05D;
    /**
     * Same value as unitScale (1.0), used below as the default for the floor and decal scales.
     */
    public static final double unitOne = unitScale;
    /**
     * These are mutable copies seeded from the constants above. loadFromConfig overwrites scaleF,
     * scaleG, scaleH and scaleI when their keys are present; scaleJ keeps its seed value.
     */
    public static double scaleF = baseRatioA, scaleG = baseRatioB, scaleH = baseRatioC, scaleI = unitOne, scaleJ = baseRatioD;
    /**
     * About 0.99985. Comparing a cosine against this tests whether an angle is within one degree.
     */
    public static final double cosOneDegree = Math.cos(degreesToRadians);

    /**
     * Equal to the literal 18 that sizeA, sizeB and sizeC return when no size is configured.
     */
    public static final int defaultSize = 18;

    // Thresholds (ascending) and the value used up to each threshold
    public static List<Double> angleValues = new ArrayList<>(), thresholdValues = new ArrayList<>();

    /**
     * loadFromConfig replaces both values when their keys are present; flagAh is not assigned
     * there.
     */
    public static double valueAf = 0.01D, valueAg = 0.01D;
    public static boolean flagAh = enabledFlag;

    /**
     * Walks the ascending thresholds and returns the value paired with the first threshold that d
     * does not exceed. For example, thresholds [0.1, 0.5] with values [2, 5] give 2 for d = 0.05
     * and 5 for d = 0.3.
     */
    public static double boundFor(double d){
        // index follows the threshold's position, because loadFromConfig inserts into
        // thresholdValues and angleValues at the same index and so keeps the two lists parallel.
        int index = 0;
        for (Double threshold : thresholdValues){
            if (d <= threshold)
                return angleValues.get(index);
            index++;
        }

        // Above every threshold, the last value is used: with the example above, d = 0.9 gives 5.
        // With no table loaded, the result falls back to defaultValue.
        return angleValues.isEmpty() ? defaultValue : angleValues.get(angleValues.size() - 1);
    }

    /**
     * Each bound is the absolute cosine of an angle in radians. loadFromConfig replaces it with
     * the same formula applied to a degree value; for example, 60 degrees gives |cos(PI / 3)| =
     * 0.5.
     */
    public static double primaryCosineBound = Math.abs(Math.cos(0.8726646259971648D)),
            secondaryCosineBound = Math.abs(Math.cos(0.8726646259971648D)),
            tertiaryCosineBound = Math.abs(Math.cos(0.3490658503988659D));

    /**
     * Both are kept in degrees, unconverted. Each is replaced on its own by loadFromConfig, so the
     * code shown does not check that min stays below max.
     */
    public static double minFovDegrees = 5.0D, maxFovDegrees = 10.0D;
    public static int cacheSizeBytes = 8192;
    public static boolean useCacheFlag = false;

    /**
     * Four parallel groups of four settings: a flag, a count, a weight and a second count.
     * loadFromConfig sets each member separately from its own key.
     */
    public static boolean flagAS = enabledFlag, flagAT = enabledFlag, flagAU = enabledFlag, flagAV = enabledFlag;
    public static int countAW = 1, countAX = 1, countAY = 1, countAZ = 1;
    public static double weightA0 = 0.65D, weightA1 = 0.65D, weightA2 = 0.65D, weightA3 = 0.65D;
    public static int countA4 = 5, countA5 = 5, countA6 = 5, countA7 = 5;

    /**
     * Stays null until the config holds a group list. While it is null, groupsContaining returns
     * null and matchesGroupMember treats every name as a member.
     */
    public static Map<String, List<String>> wordGroups = null;
    /**
     * Keys are stored lowercased by loadFromConfig, and thicknessFor lowercases its argument, so
     * lookups ignore case.
     */
    public static Map<String, Double> numericLookup = new HashMap<>();
    /**
     * Keys are also lowercased here. rangeOrDefault returns the stored Vector2d itself, so a
     * caller that mutates it changes the table entry.
     */
    public static Map<String, Vector2d> rangeLookup = new HashMap<>();
    public static double valueBa = 0.01D, valueBb = 0.01D;
    /**
     * The fallback for thicknessFor and for boundFor when its table is empty. The config can
     * replace it.
     */
    private static double defaultValue = 0.02D;
    /**
     * rangeOrDefault hands out this instance itself. loadFromConfig first mutates its x and y in
     * place, which callers already holding it will see. A matching range-table line then replaces
     * the reference outright.
     */
    private static Vector2d defaultRange = new Vector2d(-0.05D, 0.05D);
    public static double valueBe = 0.05D, valueBf = 0.02D, valueBg = 0.02D, valueBh = 0.02D, valueBi = 0.02D;
    /**
     * Multipliers, each overwritten by loadFromConfig from its own key when present.
     */
    public static double valueBj = 1.5D, valueBk = 1.5D, valueBl = 0.8D, valueBm = 0.8D, valueBn = 1.5D, valueBo = 2.5D,
            valueBp = 0.8D, valueBq = 2.0D, valueBr = 1.5D, valueBs = 1.5D, valueBt = 0.8D, valueBu = 0.8D,
            valueBv = 1.5D, valueBw = 1.5D, valueBx = 1.5D, valueBy = 1.5D, valueBz = 1.5D, valueBA = 1.5D,
            valueBB = 1.5D, valueBC = 1.5D, valueBD = 1.0D;
    /**
     * valueBE, valueBF and valueBI hold radians: valueBF starts at exactly PI / 180.
     * loadFromConfig reads these three as degrees and converts them, and formatAngleA/B/C convert
     * them back to degrees for display.
     */
    public static double valueBE = 0.010000736613927507D, valueBF = 0.017453292519943295D, valueBG = 0.05D,
            valueBH = 0.005D, valueBI = 0.010000736613927507D, valueBJ = 0.01D, valueBK = 0.001D;
    public static int countBL = 100;
    /**
     * These keys come from the table at class load. Only keyBM is reassigned later, by
     * loadFromConfig from a config string.
     */
    public static String keyBM = texts[277];
    public static String keyBN = texts[86];
    public static String keyBO = texts[272];
    public static String keyBP = texts[64];
    public static String keyBQ = texts[302];
    public static String keyBR = texts[295];
    public static int countBS = 3;
    public static boolean flagBT = enabledFlag;
    public static double valueBU = 0.003D;
    public static boolean flagBV = false;
    public static double valueBW = 5.0D, valueBX = 20.0D, valueBY = 0.1D;
    public static int countBZ = 60;
    public static double valueB0 = 0.1D, valueB1 = 4.0D, valueB2 = 0.5D;
    public static int countB3 = 5, countB4 = 2, countB5 = 5, countB6 = 2;
    public static double valueB7 = 0.05D, valueB8 = 0.1D;
    public static int countB9 = 100;
    /**
     * loadFromConfig rebuilds this from a three-component position. java.awt.Color's float
     * constructor requires each component to be in 0..1 and throws IllegalArgumentException
     * otherwise.
     */
    public static Color tintColor = new Color(0.0F, 0.5F, 0.0F);

    /**
     * Returns the table value for the lowercased name. A null name or an unknown name gives
     * defaultValue. For example, after a line sets wall to 0.2, thicknessFor("WALL") returns 0.2.
     */
    public static double thicknessFor(String name){
        if (name == null) return defaultValue;

        if (numericLookup.containsKey(name.toLowerCase())){
            return numericLookup.get(name.toLowerCase());
        }

        return defaultValue;
    }

    /**
     * Mirrors the looked-up value around zero, so 0.2 becomes (-0.2, 0.2). A fresh Vector2d is
     * built on each call, unlike rangeOrDefault.
     */
    public static Vector2d rangeFor(String name){
        double thickness = thicknessFor(name);
        return new Vector2d(-thickness, thickness);
    }

    /**
     * Returns the table entry or defaultRange as the stored instance, not a copy. A null name goes
     * straight to the default.
     */
    public static Vector2d rangeOrDefault(String name){
        if (name == null)
            return defaultRange;

        return rangeLookup.containsKey(name.toLowerCase()) ? rangeLookup.get(name.toLowerCase()) : defaultRange;
    }

    public static String[] optionsArrayA(){
        // The stored value is the String[] that loadFromConfig splits from config text. The result
        // is null when settingsA has not been created or holds no such entry.
        return settingsA == null ? null : (String[])settingsA.get(texts[96]);
    }

    public static int sizeA(){
        // When the presence check passes, the stored text is parsed with Integer.parseInt, which
        // throws NumberFormatException on non-numeric text. In every other case the result is 18.
        return settingsA == null ? 18 : (settingsA.containsKey(texts[329]) ? Integer.parseInt((String)settingsA.get(texts[95])) : 18);
    }

    public static boolean flagA(){
        // Defaults to true. It is false only when the key is present and its text equals the
        // compared table entry, ignoring case; any other value leaves it true.
        return settingsA == null ? enabledFlag : !(settingsA.containsKey(texts[78]) && ((String)settingsA.get(texts[339])).equalsIgnoreCase(texts[288]));
    }

    public static String stringA(){
        return settingsA == null ? null : (String)settingsA.get(texts[112]);
    }

    /**
     * The map stores plain Objects, so the cast is unchecked. A list holding other element types
     * only fails later, when its elements are read.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<PropertyMap> listA(){
        return settingsA == null ? null : (ArrayList<PropertyMap>)settingsA.get(texts[149]);
    }

    /**
     * Stays null until loadFromConfig meets one of its keys. Each of those branches creates it on
     * first need, which is why every accessor above checks for null first.
     */
    public static PropertyMap settingsA = null;

    public static String[] optionsArrayB(){
        return settingsB == null ? null : (String[])settingsB.get(texts[96]);
    }

    public static int sizeB(){
        // Same rule as sizeA: the stored text is parsed as an int, and 18 is used when the map or
        // the entry is absent.
        return settingsB == null ? 18 : (settingsB.containsKey(texts[95]) ? Integer.parseInt((String)settingsB.get(texts[95])) : 18);
    }

    public static boolean flagB(){
        // True unless the key is present and its value matches the compared text, ignoring case.
        return settingsB == null ? enabledFlag : (!(settingsB.containsKey(texts[339]) && ((String)settingsB.get(texts[339])).equalsIgnoreCase(texts[328])));
    }

    public static String stringB(){
        return settingsB == null ? null : (String)settingsB.get(texts[112]);
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<PropertyMap> listB(){
        // Reads the list that loadFromConfig parses with ExportMaybe.parseList and stores under
        // texts[42].
        return settingsB == null ? null : (ArrayList<PropertyMap>)settingsB.get(texts[42]);
    }

    /**
     * Created lazily by loadFromConfig, like settingsA; null until one of its keys appears.
     */
    public static PropertyMap settingsB = null;

    public static String[] optionsArrayC(){
        return settingsC == null ? null : (String[])settingsC.get(texts[155]);
    }

    public static int sizeC(){
        // The default of 18 and the integer parse work as in sizeA and sizeB.
        return settingsC == null ? 18 : (settingsC.containsKey(texts[95]) ? Integer.parseInt((String)settingsC.get(texts[95])) : 18);
    }

    public static boolean flagC(){
        return settingsC == null ? enabledFlag : (!(settingsC.containsKey(texts[339]) && ((String)settingsC.get(texts[339])).equalsIgnoreCase(texts[328])));
    }

    public static String stringC(){
        return settingsC == null ? null : (String)settingsC.get(texts[117]);
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<PropertyMap> listC(){
        return settingsC == null ? null : (ArrayList<PropertyMap>)settingsC.get(texts[42]);
    }

    /**
     * Created lazily by loadFromConfig; null until one of its keys appears.
     */
    public static PropertyMap settingsC = null;

    /**
     * flagCg is never assigned by loadFromConfig. flagCh and flagCs are read with false as the
     * getter argument when their keys are present.
     */
    public static boolean flagCg = enabledFlag, flagCh = enabledFlag;
    public static double valueCi = 0.002D;
    public static boolean flagCs = false;

    /**
     * These final keys are fixed when the class loads and do not change when a config is loaded.
     */
    public static final String keyLowerU = texts[271];
    public static final String keyLowerV = texts[222];
    public static final String keyLowerW = texts[301];
    public static final String keyLowerX = texts[188];
    public static final String keyLowerY = texts[118];
    public static final String keyLowerZ = texts[98];
    public static final String keyA = texts[246];
    public static final String keyB = texts[330];
    public static final String keyC = texts[74];
    public static final String keyD = texts[7];
    public static final String keyE = texts[240];
    public static final String keyF = texts[273];
    public static final String keyG = texts[159];
    public static final String keyH = texts[190];
    public static final String keyI = texts[71];
    public static final String keyJ = texts[184];
    public static final String keyK = texts[267];
    public static final String keyL = texts[241];
    public static final String keyM = texts[194];
    public static final String keyN = texts[73];
    public static final String keyO = texts[82];
    public static final String keyP = texts[84];
    public static final String keyQ = texts[106];
    public static final String keyR = texts[227];
    public static final String keyS = texts[39];
    public static final String keyT = texts[310];
    public static final String keyU = texts[206];
    public static final String keyV = texts[68];
    public static final String keyW = texts[238];
    public static final String keyX = texts[16];
    public static final String keyY = texts[263];
    public static final String keyZ = texts[8];
    public static final String keyAa = texts[315];
    public static final String keyAb = texts[239];
    public static final String keyAc = texts[268];
    public static final String keyAi = texts[141];
    public static final String keyAj = texts[123];
    public static final String keyAk = texts[193];
    public static final String keyAl = texts[231];
    public static final String keyAm = texts[77];
    public static final String keyAn = texts[122];
    public static final String keyAo = texts[128];
    public static final String keyAp = texts[137];
    public static final String keyAq = texts[17];
    public static final String keyAr = texts[40];
    public static final String keyAs = texts[3];
    public static final String keyAt = texts[116];
    public static final String keyAu = texts[171];
    public static final String keyAv = texts[83];
    public static final String keyAw = texts[293];
    public static final String keyAx = texts[138];
    public static final String keyAy = texts[49];
    public static final String keyAz = texts[14];
    public static final String keyAUpperA = texts[221];
    public static final String keyAUpperB = texts[18];
    public static final String keyAUpperD = texts[136];
    public static final String keyAUpperE = texts[124];
    public static final String keyAUpperF = texts[121];
    public static final String keyAUpperG = texts[94];
    public static final String keyAUpperH = texts[144];
    public static final String keyAUpperI = texts[133];
    public static final String keyAUpperJ = texts[143];
    public static final String keyAUpperK = texts[276];
    public static final String keyCl = texts[243];
    public static final String keyCm = texts[223];
    public static final String keyCn = texts[291];
    public static final String keyCo = texts[265];

    /**
     * loadFromConfig replaces this with the caller's map itself, so later edits to that map show
     * through rawValueFor.
     */
    public static PropertyMap loadedConfig = new PropertyMap();

    /**
     * Parallel arrays, null until the config holds option pairs. Their references are also stored
     * in FileNode's static fields, so both classes see the same arrays.
     */
    public static String[] optionKeys = null, optionLabels = null;
    /**
     * flagCr captures Feature.DebugMode.isEnabled() once, during class initialization; a config
     * may later replace flagCq.
     */
    public static boolean flagCq = enabledFlag, flagCr = Feature.DebugMode.isEnabled();

    /**
     * The controllers scanned by rebuildNameIndex and findByName. Null entries are skipped. After
     * nodes or this list change, invalidateNameIndex must be called so the index gets rebuilt.
     */
    public static List<TreeController> listeners = new ArrayList<>();

    // Up to two nodes per lookup key, rebuilt lazily when marked dirty
    private static Map<String, FileNode[]> nameIndex = new HashMap<>();
    /**
     * Starts dirty so that the first findOtherOverload call builds the index.
     */
    private static boolean indexDirty = enabledFlag;

    public static void invalidateNameIndex(){
        // Only marks the index stale; the next findOtherOverload call does the rebuild.
        indexDirty = enabledFlag;
    }

    public static void rebuildNameIndex(){
        // A clean index is kept as it is, so repeated calls between invalidations cost nothing.
        if (!indexDirty) return;

        // Clearing first drops buckets for nodes that are no longer present under any controller.
        nameIndex.clear();

        for (TreeController controller : listeners){
            if (controller == null)
                continue;

            List<FileNode> allNodes = controller.getNodes();
            // Controllers whose node list StringUtils.isEmpty reports as empty contribute nothing.
            if (StringUtils.isEmpty(allNodes))
                continue;

            for (FileNode node : allNodes){
                // A node's key is its primary attribute. When that is missing, a second attribute
                // is used, except when it merely repeats the node's own name.
                String lookupKey = (String)node.getAttribute(texts[142]);
                if (lookupKey == null){
                    lookupKey = (String)node.getAttribute(texts[102]);
                    if (lookupKey != null && lookupKey.equals(node.getName())){
                        lookupKey = null;
                    }
                }

                if (lookupKey == null)
                    continue;

                // Each key owns a two-slot bucket, created on the first node that has that key.
                FileNode[] bucket = nameIndex.get(lookupKey);
                if (bucket == null){
                    bucket = new FileNode[]{null, null};
                    nameIndex.put(lookupKey, bucket);
                }

                // The first node takes slot 0, and every later node with the same key overwrites
                // slot 1. With three nodes p, q and r sharing a key, the bucket ends as [p, r].
                if (bucket[0] == null){
                    bucket[0] = node;
                } else {
                    bucket[1] = node;
                }
            }
        }

        // Clearing the flag last means that an exception thrown during the scan leaves the index
        // marked dirty.
        indexDirty = false;
    }

    public static FileNode findOtherOverload(FileNode node){
        if (node == null) return null;
        if (indexDirty) rebuildNameIndex();

        // The node's own key is taken from the primary attribute, or from a fallback attribute
        // unless that fallback equals the node's name. Without a key there is nothing to look up.
        String lookupKey = (String)node.getAttribute(texts[142]);
        if (lookupKey == null){
            lookupKey = (String)node.getAttribute(texts[337]);
            if (lookupKey != null && lookupKey.equals(node.getName())){
                lookupKey = null;
            }
        }

        if (lookupKey == null)
            return null;

        FileNode[] bucket = nameIndex.get(lookupKey);
        if (bucket == null) return null;

        // Returns the slot that does not hold this node. For a node in slot 0 that is slot 1,
        // which can be null; a node in neither slot gets slot 0.
        if (bucket[0] != node) return bucket[0];
        if (bucket[1] != node) return bucket[1];
        return null;
    }

    /**
     * Scans every controller's nodes on each call, without using the index. It returns null rather
     * than an empty list when nothing matches.
     */
    public static List<FileNode> findByName(String objName){
        List<FileNode> result = null;

        for (TreeController controller : listeners){
            if (controller == null)
                continue;

            List<FileNode> allNodes = controller.getNodes();
            if (StringUtils.isEmpty(allNodes))
                continue;

            for (FileNode node : allNodes){
                String nodeName = (String)node.getAttribute(texts[156]);
                // The comparison is an exact, case-sensitive equals, so a null objName matches no
                // node.
                if (nodeName != null && nodeName.equals(objName)){
                    if (result == null) result = new ArrayList<>();
                    result.add(node);
                }
            }
        }

        return result;
    }

    public static void loadFromConfig(PropertyMap root){
        // Keeps the caller's map. Every block below changes a setting only when its key is
        // present, so keys absent from this config keep whatever an earlier load or default gave
        // them.
        loadedConfig = root;

        if (loadedConfig.containsKey(texts[256])){
            // A primitive cast from Object requires the stored value to be a Double. An Integer
            // stored there throws ClassCastException and stops the remaining steps of the load.
            valueB8 = (double)loadedConfig.get(texts[12]);
        }
        if (loadedConfig.containsKey(texts[1])){
            // The config holds degrees, which are converted to radians before taking |cos|. For
            // example, 45 gives about 0.7071.
            secondaryCosineBound = Math.abs(Math.cos((double)loadedConfig.get(texts[103]) * Math.PI / 180.0));
        }
        if (loadedConfig.containsKey(texts[111])){
            tertiaryCosineBound = Math.abs(Math.cos((double)loadedConfig.get(texts[55]) * Math.PI / 180.0));
        }
        if (loadedConfig.containsKey(texts[163])){
            primaryCosineBound = Math.abs(Math.cos((double)loadedConfig.get(texts[107]) * Math.PI / 180.0));
        }
        if (loadedConfig.containsKey(texts[344])){
            maxFovDegrees = (double)loadedConfig.get(texts[150]);
        }
        if (loadedConfig.containsKey(texts[297])){
            minFovDegrees = (double)loadedConfig.get(texts[65]);
        }
        if (loadedConfig.containsKey(texts[164])){
            useCacheFlag = (boolean)loadedConfig.get(texts[253]);
        }
        if (loadedConfig.containsKey(texts[37])){
            cacheSizeBytes = (int)loadedConfig.get(texts[173]);
        }
        if (loadedConfig.containsKey(texts[278])){
            defaultValue = (double)loadedConfig.get(texts[161]);
        }
        if (loadedConfig.containsKey(texts[249])){
            // Mutates the shared default range in place: r = 0.03 makes it (-0.03, 0.03). A
            // range-table default further down can still replace the object.
            double r = (double)loadedConfig.get(texts[91]);
            defaultRange.x = -r;
            defaultRange.y = r;
        }
        if (loadedConfig.containsKey(texts[269])){
            // Stored in radians: a config value of 1 degree gives about 0.0174533.
            valueBE = (double)loadedConfig.get(texts[303]) * Math.PI / 180.0;
        }
        if (loadedConfig.containsKey(texts[313])){
            valueBF = (double)loadedConfig.get(texts[248]) * Math.PI / 180.0;
        }
        if (loadedConfig.containsKey(texts[331])){
            valueBe = (double)loadedConfig.get(texts[34]);
        }
        if (loadedConfig.containsKey(texts[264])){
            valueBG = (double)loadedConfig.get(texts[266]);
        }
        if (loadedConfig.containsKey(texts[13])){
            valueBH = (double)loadedConfig.get(texts[105]);
        }
        if (loadedConfig.containsKey(texts[61])){
            valueBI = (double)loadedConfig.get(texts[325]) * Math.PI / 180.0;
        }
        if (loadedConfig.containsKey(texts[140])){
            valueBJ = (double)loadedConfig.get(texts[260]);
        }
        if (loadedConfig.containsKey(texts[174])){
            valueBa = (double)loadedConfig.get(texts[341]);
        }
        if (loadedConfig.containsKey(texts[305])){
            valueBb = (double)loadedConfig.get(texts[67]);
        }
        if (loadedConfig.containsKey(texts[251])){
            // valueBK must be read before defaultFrustum is rebuilt below, which scales by it.
            valueBK = (double)loadedConfig.get(texts[15]);
        }
        if (loadedConfig.containsKey(texts[125])){
            valueBf = (double)loadedConfig.get(texts[252]);
        }
        if (loadedConfig.containsKey(texts[234])){
            valueBg = (double)loadedConfig.get(texts[30]);
        }
        if (loadedConfig.containsKey(texts[296])){
            valueBh = (double)loadedConfig.get(texts[205]);
        }
        if (loadedConfig.containsKey(texts[304])){
            valueBi = (double)loadedConfig.get(texts[154]);
        }
        if (loadedConfig.containsKey(texts[99])){
            keyBM = (String)loadedConfig.get(texts[33]);
        }
        if (loadedConfig.containsKey(texts[170])){
            countBS = (int)loadedConfig.get(texts[26]);
        }
        if (loadedConfig.containsKey(texts[236])){
            valueBU = (double)loadedConfig.get(texts[38]);
        }
        if (loadedConfig.containsKey(texts[56])){
            valueBY = (double)loadedConfig.get(texts[134]);
        }
        if (loadedConfig.containsKey(texts[52])){
            // These use PropertyMap's typed getters with a second argument, instead of a cast.
            flagBV = loadedConfig.getBoolean(texts[100], false);
        }
        if (loadedConfig.containsKey(texts[204])){
            valueBW = loadedConfig.getDouble(texts[169], valueBW);
        }
        if (loadedConfig.containsKey(texts[207])){
            valueBX = loadedConfig.getDouble(texts[46], valueBX);
        }
        if (loadedConfig.containsKey(texts[321])){
            countBZ = (int)loadedConfig.get(texts[348]);
        }
        if (loadedConfig.containsKey(texts[19])){
            valueB0 = (double)loadedConfig.get(texts[172]);
        }
        if (loadedConfig.containsKey(texts[220])){
            valueB1 = (double)loadedConfig.get(texts[62]);
        }
        if (loadedConfig.containsKey(texts[314])){
            valueB2 = (double)loadedConfig.get(texts[151]);
        }
        if (loadedConfig.containsKey(texts[88])){
            countB3 = (int)loadedConfig.get(texts[31]);
        }
        if (loadedConfig.containsKey(texts[225])){
            countB4 = (int)loadedConfig.get(texts[181]);
        }
        if (loadedConfig.containsKey(texts[245])){
            countB5 = (int)loadedConfig.get(texts[58]);
        }
        if (loadedConfig.containsKey(texts[20])){
            countB6 = (int)loadedConfig.get(texts[336]);
        }
        if (loadedConfig.containsKey(texts[186])){
            valueB7 = (double)loadedConfig.get(texts[157]);
        }
        if (loadedConfig.containsKey(texts[104])){
            // The config value is read as a three-component position, and its components become
            // the color's red, green and blue.
            Position2Unit c = loadedConfig.getAs(texts[48], Position2Unit.class, new Position2Unit(0.0F, 0.5882353F, 0.0F));
            tintColor = new Color(c.getX(), c.getY(), c.getZ());
        }
        if (loadedConfig.containsKey(texts[9])){
            countB9 = (int)loadedConfig.get(texts[191]);
        }
        if (loadedConfig.containsKey(texts[101])){
            flagBT = (boolean)loadedConfig.get(texts[247]);
        }
        if (loadedConfig.containsKey(texts[298])){
            valueBj = (double)loadedConfig.get(texts[97]);
        }
        if (loadedConfig.containsKey(texts[2])){
            valueBk = (double)loadedConfig.get(texts[28]);
        }
        if (loadedConfig.containsKey(texts[129])){
            valueBl = (double)loadedConfig.get(texts[41]);
        }
        if (loadedConfig.containsKey(texts[53])){
            valueBm = (double)loadedConfig.get(texts[195]);
        }
        if (loadedConfig.containsKey(texts[235])){
            valueBn = (double)loadedConfig.get(texts[324]);
        }
        if (loadedConfig.containsKey(texts[130])){
            valueBo = (double)loadedConfig.get(texts[175]);
        }
        if (loadedConfig.containsKey(texts[152])){
            valueBp = (double)loadedConfig.get(texts[259]);
        }
        if (loadedConfig.containsKey(texts[212])){
            valueBq = (double)loadedConfig.get(texts[257]);
        }
        if (loadedConfig.containsKey(texts[119])){
            valueBr = (double)loadedConfig.get(texts[281]);
        }
        if (loadedConfig.containsKey(texts[72])){
            valueBs = (double)loadedConfig.get(texts[334]);
        }
        if (loadedConfig.containsKey(texts[290])){
            valueBt = (double)loadedConfig.get(texts[255]);
        }
        if (loadedConfig.containsKey(texts[201])){
            valueBu = (double)loadedConfig.get(texts[299]);
        }
        if (loadedConfig.containsKey(texts[258])){
            valueBv = (double)loadedConfig.get(texts[4]);
        }
        if (loadedConfig.containsKey(texts[139])){
            valueBw = (double)loadedConfig.get(texts[311]);
        }
        if (loadedConfig.containsKey(texts[80])){
            valueBx = (double)loadedConfig.get(texts[338]);
        }
        if (loadedConfig.containsKey(texts[217])){
            valueBy = (double)loadedConfig.get(texts[346]);
        }
        if (loadedConfig.containsKey(texts[187])){
            valueBz = (double)loadedConfig.get(texts[306]);
        }
        if (loadedConfig.containsKey(texts[286])){
            valueBA = (double)loadedConfig.get(texts[333]);
        }
        if (loadedConfig.containsKey(texts[54])){
            valueBB = (double)loadedConfig.get(texts[70]);
        }
        if (loadedConfig.containsKey(texts[224])){
            valueBC = (double)loadedConfig.get(texts[162]);
        }
        if (loadedConfig.containsKey(texts[292])){
            valueBD = (double)loadedConfig.get(texts[316]);
        }
        if (loadedConfig.containsKey(texts[23])){
            flagCq = (boolean)loadedConfig.get(texts[178]);
        }
        if (loadedConfig.containsKey(texts[24])){
            scaleF = (double)loadedConfig.get(texts[146]);
        }
        if (loadedConfig.containsKey(texts[196])){
            scaleG = (double)loadedConfig.get(texts[209]);
        }
        if (loadedConfig.containsKey(texts[167])){
            scaleH = (double)loadedConfig.get(texts[179]);
        }
        if (loadedConfig.containsKey(texts[36])){
            scaleI = (double)loadedConfig.get(texts[69]);
        }
        if (loadedConfig.containsKey(texts[307])){
            valueAf = (double)loadedConfig.get(texts[226]);
        }
        if (loadedConfig.containsKey(texts[242])){
            valueAg = (double)loadedConfig.get(texts[270]);
        }
        if (loadedConfig.containsKey(texts[345])){
            flagAS = loadedConfig.getBoolean(texts[47], enabledFlag);
        }
        if (loadedConfig.containsKey(texts[0])){
            flagAT = loadedConfig.getBoolean(texts[180], enabledFlag);
        }
        if (loadedConfig.containsKey(texts[10])){
            flagAU = loadedConfig.getBoolean(texts[108], enabledFlag);
        }
        if (loadedConfig.containsKey(texts[176])){
            flagAV = loadedConfig.getBoolean(texts[59], enabledFlag);
        }
        if (loadedConfig.containsKey(texts[75])){
            countAW = (int)loadedConfig.get(texts[250]);
        }
        if (loadedConfig.containsKey(texts[113])){
            countAX = (int)loadedConfig.get(texts[213]);
        }
        if (loadedConfig.containsKey(texts[44])){
            countAY = (int)loadedConfig.get(texts[93]);
        }
        if (loadedConfig.containsKey(texts[289])){
            countAZ = (int)loadedConfig.get(texts[283]);
        }
        if (loadedConfig.containsKey(texts[115])){
            weightA0 = (double)loadedConfig.get(texts[166]);
        }
        if (loadedConfig.containsKey(texts[168])){
            weightA1 = (double)loadedConfig.get(texts[132]);
        }
        if (loadedConfig.containsKey(texts[192])){
            weightA2 = (double)loadedConfig.get(texts[323]);
        }
        if (loadedConfig.containsKey(texts[6])){
            weightA3 = (double)loadedConfig.get(texts[79]);
        }
        if (loadedConfig.containsKey(texts[60])){
            countA4 = (int)loadedConfig.get(texts[327]);
        }
        if (loadedConfig.containsKey(texts[81])){
            countA5 = (int)loadedConfig.get(texts[308]);
        }
        if (loadedConfig.containsKey(texts[183])){
            countA6 = (int)loadedConfig.get(texts[160]);
        }
        if (loadedConfig.containsKey(texts[294])){
            countA7 = (int)loadedConfig.get(texts[90]);
        }
        if (loadedConfig.containsKey(texts[92])){
            flagCh = loadedConfig.getBoolean(texts[127], false);
        }
        if (loadedConfig.containsKey(texts[284])){
            valueCi = (double)loadedConfig.get(texts[120]);
        }
        if (loadedConfig.containsKey(texts[29])){
            flagCs = loadedConfig.getBoolean(texts[202], false);
        }
        if (loadedConfig.containsKey(texts[322])){
            // A fresh map replaces any earlier groups whenever this key is present.
            wordGroups = new HashMap<>();
            String groupsStr = (String)loadedConfig.get(texts[158]);
            String[] groupLines = groupsStr.split("");
            if (groupLines != null){
                for (String groupLine : groupLines){
                    if (StringUtils.isNullOrEmpty(groupLine))
                        continue;

                    // Only lines that split into exactly two parts are used. Each part is
                    // recognized by its prefix as either the group name or the word list.
                    String[] parts = groupLine.split("");
                    if (parts == null || parts.length != 2)
                        continue;

                    String groupName = null;
                    String groupWords = null;

                    for (int j = 0; j < 2; j++){
                        String part = parts[j].trim();
                        if (!part.contains("")) continue;

                        if (part.toLowerCase().startsWith(texts[126])){
                            String[] split2 = part.split("");
                            if (split2.length == 2 && split2[0].trim().equalsIgnoreCase(texts[262])){
                                groupName = split2[1].trim();
                            }
                            continue;
                        }
                        if (part.toLowerCase().startsWith(texts[275])){
                            String[] split2 = part.split("");
                            if (split2.length == 2 && split2[0].trim().equalsIgnoreCase(texts[45])){
                                groupWords = split2[1].trim();
                            }
                        }
                    }

                    // A line missing either the name or the words is dropped.
                    if (StringUtils.isNullOrEmpty(groupName) || StringUtils.isNullOrEmpty(groupWords))
                        continue;

                    if (!groupWords.contains(""))
                        groupWords += "";

                    String[] wordsArray = groupWords.split("");
                    if (wordsArray == null || wordsArray.length == 0)
                        continue;

                    List<String> wordsList = new ArrayList<>();
                    for (String w : wordsArray){
                        // Words are trimmed. A later line with the same group name replaces the
                        // earlier list, because HashMap.put overwrites.
                        wordsList.add(w.trim());
                    }

                    if (!StringUtils.isEmpty(wordsList)){
                        wordGroups.put(groupName, wordsList);
                    }
                }
            }
        }

        if (loadedConfig.containsKey(texts[200])){
            String raw = (String)loadedConfig.get(texts[131]);
            String[] presetPairs = raw.split("");
            // Both arrays get one slot per piece. Every label starts as a default text, so pairs
            // without a label still have one.
            optionKeys = new String[presetPairs.length];
            optionLabels = new String[presetPairs.length];

            for (int i = 0; i < optionLabels.length; i++){
                optionLabels[i] = texts[165];
            }

            for (int i = 0; i < optionKeys.length; i++){
                String pair = presetPairs[i].trim();

                // A piece containing the marker is split into a key and a possible label. The
                // label is kept only when it starts with the expected prefix, and that prefix's
                // length is cut off the front.
                if (pair.contains(texts[215]))
                {
                    String[] split = pair.split(texts[332]);
                    optionKeys[i] = split[0].trim();

                    if (split[1].trim().startsWith(texts[233])){
                        optionLabels[i] = split[1].substring(texts[320].length()).trim();
                    }
                }
                else 
                {
                    // A piece without the marker becomes a key as it stands and keeps the default
                    // label.
                    optionKeys[i] = pair;
                }
            }

            // FileNode receives the same array references, and the first key becomes its default
            // option key.
            FileNode.optionKeys = optionKeys;
            FileNode.optionLabels = optionLabels;
            FileNode.defaultOptionKey = optionKeys[0];
        }

        if (loadedConfig.containsKey(texts[51])){
            // Each of the four blocks creates settingsA on first need. Then it stores split
            // options, merges loaded text, stores a parsed list, or stores a parsed nested map.
            if (settingsA == null) settingsA = new PropertyMap();
            settingsA.put(texts[96], ((String)loadedConfig.get(texts[177])).split(""));
        }
        if (loadedConfig.containsKey(texts[135])){
            if (settingsA == null) settingsA = new PropertyMap();
            settingsA.load((String)loadedConfig.get(texts[182]));
        }
        if (loadedConfig.containsKey(texts[347])){
            if (settingsA == null) settingsA = new PropertyMap();
            String listStr = (String)loadedConfig.get(texts[25]);
            if (listStr != null) {
                ArrayList<PropertyMap> list = ExportMaybe.parseList(listStr);
                settingsA.put(texts[42], list);
            }
        }
        if (loadedConfig.containsKey(texts[342])){
            if (settingsA == null) settingsA = new PropertyMap();
            PropertyMap map = ExportMaybe.parseMap((String)loadedConfig.get(texts[237]));
            settingsA.put(texts[57], map);
        }
        if (loadedConfig.containsKey(texts[114])){
            // optionsA is a separate field, not the array that optionsArrayA reads out of
            // settingsA.
            optionsA = ((String)loadedConfig.get(texts[35])).split("");
        }

        if (loadedConfig.containsKey(texts[199])){
            // Mirrors the settingsA blocks for the second purpose.
            if (settingsB == null) settingsB = new PropertyMap();
            settingsB.put(texts[96], ((String)loadedConfig.get(texts[22])).split(""));
        }
        if (loadedConfig.containsKey(texts[279])){
            if (settingsB == null) settingsB = new PropertyMap();
            settingsB.load((String)loadedConfig.get(texts[287]));
        }
        if (loadedConfig.containsKey(texts[63])){
            if (settingsB == null) settingsB = new PropertyMap();
            String listStr = (String)loadedConfig.get(texts[214]);
            if (listStr != null) {
                ArrayList<PropertyMap> list = ExportMaybe.parseList(listStr);
                settingsB.put(texts[42], list);
            }
        }
        if (loadedConfig.containsKey(texts[198])){
            if (settingsB == null) settingsB = new PropertyMap();
            PropertyMap map = ExportMaybe.parseMap((String)loadedConfig.get(texts[261]));
            settingsB.put(texts[57], map);
        }
        if (loadedConfig.containsKey(texts[145])){
            optionsB = ((String)loadedConfig.get(texts[197])).split("");
        }

        if (loadedConfig.containsKey(texts[153])){
            // Mirrors the settingsA blocks for the third purpose.
            if (settingsC == null) settingsC = new PropertyMap();
            settingsC.put(texts[96], ((String)loadedConfig.get(texts[216])).split(""));
        }
        if (loadedConfig.containsKey(texts[189])){
            if (settingsC == null) settingsC = new PropertyMap();
            settingsC.load((String)loadedConfig.get(texts[317]));
        }
        if (loadedConfig.containsKey(texts[340])){
            if (settingsC == null) settingsC = new PropertyMap();
            String listStr = (String)loadedConfig.get(texts[219]);
            if (listStr != null) {
                ArrayList<PropertyMap> list = ExportMaybe.parseList(listStr);
                settingsC.put(texts[42], list);
            }
        }
        if (loadedConfig.containsKey(texts[254])){
            if (settingsC == null) settingsC = new PropertyMap();
            PropertyMap map = ExportMaybe.parseMap((String)loadedConfig.get(texts[109]));
            settingsC.put(texts[57], map);
        }
        if (loadedConfig.containsKey(texts[335])){
            optionsC = ((String)loadedConfig.get(texts[232])).split("");
        }

        // Rebuilt on every load from valueBK as seven steps symmetric around zero. For valueBK =
        // 0.001 the steps are -0.03, -0.01, -0.001, 0, 0.001, 0.01 and 0.03.
        defaultFrustum = new OffsetSteps(-30 * (float)valueBK, -10f * (float)valueBK, -(float)valueBK, 0f, (float)valueBK, 10f * (float)valueBK, 30 * (float)valueBK);

        if (loadedConfig.containsKey(texts[309])){

            // Both lists are cleared together, and only when the key is present, so an old table
            // survives a config that lacks it.
            thresholdValues.clear();
            angleValues.clear();

            String inputText = (String)loadedConfig.get(texts[185]);
            String[] lines = inputText.split("");

            if (lines != null){
                for (String line : lines){
                    if (StringUtils.isNullOrEmpty(line))
                        continue;

                    String[] split = line.split("");
                    if (split == null || split.length != 2)
                        continue;

                    // POSITIVE_INFINITY marks a field that was not found, so a line whose number
                    // is itself infinite is skipped too. Double.parseDouble throws
                    // NumberFormatException on malformed numbers, which ends the load.
                    double threshold = Double.POSITIVE_INFINITY;
                    double angle = Double.POSITIVE_INFINITY;

                    for (int j = 0; j < 2; j++){
                        String part = split[j].trim();
                        if (!part.contains("")) continue;

                        if (part.toLowerCase().startsWith(texts[85])){
                            String[] split2 = part.split("");
                            if (split2.length == 2 && split2[0].trim().equalsIgnoreCase(texts[343])){
                                threshold = Double.parseDouble(split2[1].trim());
                            }
                            continue;
                        }
                        if (part.toLowerCase().startsWith(texts[50])){
                            String[] split2 = part.split("");
                            if (split2.length == 2 && split2[0].trim().equalsIgnoreCase(texts[229])){
                                angle = Double.parseDouble(split2[1].trim());
                            }
                        }
                    }

                    if (threshold == Double.POSITIVE_INFINITY || angle == Double.POSITIVE_INFINITY){
                        continue;
                    }

                    // Keep the thresholds sorted ascending
                    int insertIndex = -1;
                    // Finds the first threshold strictly greater than the new one. Inserting 0.3
                    // into [0.1, 0.5] gives index 1 and the list [0.1, 0.3, 0.5]. An equal
                    // threshold goes after the existing one.
                    for (int j = 0; j < thresholdValues.size(); j++){
                        if (threshold < thresholdValues.get(j)){
                            insertIndex = j;
                            break;
                        }
                    }

                    if (insertIndex != -1){
                        // The value is inserted at the same index, which keeps angleValues aligned
                        // with thresholdValues for boundFor.
                        thresholdValues.add(insertIndex, threshold);
                        angleValues.add(insertIndex, angle);
                    } else {
                        thresholdValues.add(threshold);
                        angleValues.add(angle);
                    }
                }
            }
        }

        if (loadedConfig.containsKey(texts[210])){

            // The table is rebuilt from scratch only when its key is present.
            numericLookup.clear();
            String inputText = (String)loadedConfig.get(texts[285]);
            String[] lines = inputText.split("");
            if (lines != null){
                for (String line : lines){
                    if (StringUtils.isNullOrEmpty(line))
                        continue;

                    String[] split = line.split("");
                    if (split == null || split.length != 2)
                        continue;

                    String name = null;
                    double value = Double.POSITIVE_INFINITY;

                    for (int j = 0; j < 2; j++){
                        String part = split[j].trim();
                        if (!part.contains("")) continue;

                        if (part.toLowerCase().startsWith(texts[148])){
                            String[] split2 = part.split("");
                            if (split2.length == 2 && split2[0].trim().equalsIgnoreCase(texts[87])){
                                name = split2[1].trim();
                            }
                            continue;
                        }
                        if (part.toLowerCase().startsWith(texts[229])){
                            String[] split2 = part.split("");
                            if (split2.length == 2 && split2[0].trim().equalsIgnoreCase(texts[229])){
                                value = Double.parseDouble(split2[1].trim());
                            }
                        }
                    }

                    if (StringUtils.isNullOrEmpty(name) || value == Double.POSITIVE_INFINITY){
                        continue;
                    }

                    // Names are lowercased before storing, so thicknessFor matches them ignoring
                    // case, and a later duplicate overwrites the earlier one.
                    numericLookup.put(name.toLowerCase(), value);
                }
            }
        }

        if (loadedConfig.containsKey(texts[27])){

            // Cleared only when the range key is present.
            rangeLookup.clear();

            String inputText = (String)loadedConfig.get(texts[89]);
            String[] lines = inputText.split("");
            if (lines != null){
                for (String line : lines){
                    if (StringUtils.isNullOrEmpty(line))
                        continue;

                    String[] split = line.split("");
                    if (split == null || split.length != 2)
                        continue;

                    String name = null;
                    Vector2d value = null;

                    for (int j = 0; j < 2; j++){
                        String part = split[j].trim();
                        if (!part.contains("")) continue;

                        if (part.toLowerCase().startsWith(texts[87])){
                            String[] split2 = part.split("");
                            if (split2.length == 2 && split2[0].trim().equalsIgnoreCase(texts[87])){
                                name = split2[1].trim();
                            }
                            continue;
                        }
                        if (part.toLowerCase().startsWith(texts[229])){
                            String[] split2 = part.split("");
                            if (split2.length == 2 && split2[0].trim().equalsIgnoreCase(texts[229])){
                                // The value part holds two space-separated numbers that become x
                                // and y: "-0.02 0.04" gives (-0.02, 0.04). Fewer than two numbers
                                // throws ArrayIndexOutOfBoundsException.
                                String[] split3 = split2[1].trim().split(" ");
                                value = new Vector2d(Double.parseDouble(split3[0].trim()), Double.parseDouble(split3[1].trim()));
                            }
                        }
                    }

                    if (StringUtils.isNullOrEmpty(name) || value == null){
                        continue;
                    }

                    // A line named with the default text replaces defaultRange's reference instead
                    // of entering the table. It is applied after the in-place update above, so it
                    // wins when both are present.
                    if (texts[211].equalsIgnoreCase(name)){
                        defaultRange = value;
                    } else {
                        rangeLookup.put(name.toLowerCase(), value);
                    }
                }
            }
        }
    }

    /**
     * Assigned only from config keys in loadFromConfig; null until then.
     */
    public static String[] optionsA = null, optionsB = null, optionsC = null;

    public static String formatNumber(double v){
        // Infinite values return right away, before the rounding arithmetic, and without the unit
        // text.
        if (v == Double.POSITIVE_INFINITY || v == Double.NEGATIVE_INFINITY)
            return "";

        // Yields v in thousandths, rounded: 0.0123 gives round(12.3) = 12, then 12000 / 1000.0 =
        // 12.0, so 12. NaN rounds to 0.
        int numVal = (int)(1000L * Math.round(v * thousandValue) / thousandValue);
        return numVal + texts[110];
    }

    public static String formatRange(Vector2d range){
        String str = "";
        if (range == null)
            return str;

        // An exactly symmetric range prints only its magnitude in thousandths between two texts:
        // (-0.02, 0.02) prints 20.
        if (range.x == -range.y)
            return texts[318] + (int)(1000L * Math.round(Math.abs(range.x) * thousandValue) / 1000.0F) + texts[147];

        // Otherwise y comes first, then x, each in thousandths: (-0.01, 0.03) prints 30, then the
        // separator, then -10, then the unit.
        return (int)(1000L * Math.round(range.y * thousandValue) / 1000.0F) + texts[274] + (int)(1000L * Math.round(range.x * thousandValue) / 1000.0F) + texts[110];
    }

    public static String formatRangeA(String name){ return formatRange(rangeFor(name)); }

    public static String formatRangeB(String name){ return formatRange(rangeOrDefault(name)); }

    /**
     * The thickness goes through the threshold table, so the printed range is the bound for that
     * thickness, not the thickness itself.
     */
    public static String formatRangeOf(double thickness){ return formatRange(symmetricRange(thickness)); }

    public static String formatAngleA(){
        // Converts radians to degrees rounded to 0.001. For valueBE = PI / 180: round(1000) =
        // 1000, then 1000 * 1000 / 1000 / 1000 = 1.0, which prints as 1.0.
        double valDegrees = 1000L * Math.round(valueBE * 180.0 / Math.PI * thousandValue) / thousandValue / thousandValue;
        return valDegrees + "";
    }

    public static String formatAngleB(){
        // Same rounding as formatAngleA, applied to valueBF.
        double valDegrees = 1000L * Math.round(valueBF * 180.0 / Math.PI * thousandValue) / thousandValue / thousandValue;
        return valDegrees + "";
    }

    public static String formatAngleC(){
        // Same rounding as formatAngleA, applied to valueBI.
        double valDegrees = 1000L * Math.round(valueBI * 180.0 / Math.PI * thousandValue) / thousandValue / thousandValue;
        return valDegrees + "";
    }

    public static String widthText(){
        // These helpers print the loaded values in thousandths with the unit suffix.
        return formatNumber(valueBe);
    }

    public static String heightText(){
        return formatNumber(valueBG);
    }

    public static String depthText(){
        return formatNumber(valueBH);
    }

    public static String spanText(){
        return formatNumber(valueBJ);
    }

    public static String formatValueOf(FileNode node){
        // Requires a non-null node, because its value is read directly.
        return formatNumber(node.getValue());
    }

    public static String thresholdText(){
        return formatNumber(valueBb);
    }

    /**
     * Stays null until the first loadFromConfig call builds it.
     */
    public static OffsetSteps defaultFrustum = null;

    public static String tolerance(){
        return formatNumber(valueBK);
    }

    public static boolean flagFor(String purpose){
        // String.equals on the purpose throws NullPointerException for null. Any purpose matching
        // neither text falls through to the A settings.
        if (purpose.equals(texts[76])) return flagC();
        if (purpose.equals(texts[244])) return flagB();
        return flagA();
    }

    public static int sizeFor(String purpose){
        // The same dispatch as flagFor, with each method comparing against its own table entries.
        if (purpose.equals(texts[300])) return sizeC();
        if (purpose.equals(texts[244])) return sizeB();
        return sizeA();
    }

    public static String stringFor(String purpose){
        if (purpose.equals(texts[76])) return stringC();
        if (purpose.equals(texts[244])) return stringB();
        return stringA();
    }

    public static PropertyMap settingsFor(String purpose){
        // The nested maps are the ones loadFromConfig parses with ExportMaybe.parseMap.
        if (purpose.equals(texts[76])) return settingsObjC();
        if (purpose.equals(texts[244])) return settingsObjB();
        return settingsObjA();
    }

    public static String[] optionsFor(String purpose){
        if (purpose.equals(texts[319])) return optionsArrayC();
        if (purpose.equals(texts[228])) return optionsArrayB();
        return optionsArrayA();
    }

    public static List<String> groupsContaining(String token){
        // Returns null while no groups are loaded, to tell that case apart from an empty list when
        // none match.
        if (wordGroups == null)
            return null;

        List<String> groups = new ArrayList<>();

        for (Map.Entry<String, List<String>> entry : wordGroups.entrySet()){
            // Uses List.contains, so membership here is case-sensitive, unlike matchesGroupMember.
            if (StringUtils.isEmpty(entry.getValue()) || !entry.getValue().contains(token)) continue;
            groups.add(entry.getKey());
        }
        return groups;
    }

    private static boolean matchesGroupMember(String groupName, String memberName){
        // With no groups loaded every name counts as a member. An unknown or empty group matches
        // nothing.
        if (wordGroups == null) return enabledFlag;

        List<String> group = wordGroups.get(groupName);
        if (StringUtils.isEmpty(group)) return false;

        for (String item : group){
            // Members are compared ignoring case.
            if (item.equalsIgnoreCase(memberName)) return enabledFlag;
        }
        return false;
    }

    public static boolean matchesGroupFor(String groupName, FileNode node){
        // A null node never matches; otherwise its label is checked against the group.
        return node == null ? false : matchesGroupMember(groupName, node.getLabel());
    }

    public static PropertyMap settingsObjC(){
        return settingsC == null ? null : (PropertyMap)settingsC.get(texts[312]);
    }

    public static ArrayList<PropertyMap> listFor(String purpose){
        if (purpose.equals(texts[76])) return listC();
        if (purpose.equals(texts[244])) return listB();
        return listA();
    }

    public static Vector2d symmetricRange(double thickness){
        // The thickness picks a bound from the threshold table, and the range is that bound
        // mirrored around zero.
        double value = boundFor(thickness);
        return new Vector2d(-value, value);
    }

    public static PropertyMap settingsObjA(){
        return settingsA == null ? null : (PropertyMap)settingsA.get(texts[57]);
    }

    public static PropertyMap settingsObjB(){
        return settingsB == null ? null : (PropertyMap)settingsB.get(texts[57]);
    }

    public static String rawValueFor(String purpose){
        // Reads the raw config text for the purpose straight from loadedConfig, not from the
        // parsed settings maps.
        if (purpose.equals(texts[76]))
            return (String)loadedConfig.get(texts[43]);
        else if (purpose.equals(texts[244]))
            return (String)loadedConfig.get(texts[230]);
        else
            return (String)loadedConfig.get(texts[32]);
    }

    /**
     * Each check is a plain substring test, so a null text throws NullPointerException.
     */
    public static boolean hasMarkerB(String text){ return text.contains(texts[208]) ; }
    public static boolean hasMarkerC(String text){ return text.contains(texts[280]) ; }
    public static boolean hasMarkerD(String text){ return text.contains(texts[5]) ; }
    public static boolean hasMarkerE(String text){ return text.contains(texts[66]) ; }
    public static boolean hasMarkerF(String text){ return text.contains(texts[326]) ; }
    public static boolean hasMarkerG(String text){ return text.contains(texts[21]) ; }
    public static boolean hasMarkerH(String text){ return text.contains(texts[203]) ; }
    public static boolean hasMarkerI(String text){ return text.contains(texts[218]) ; }
    /**
     * The two removals run in order, so an occurrence of the second text formed by removing the
     * first is removed too.
     */
    public static String stripMarkers(String text){ return text.replace(texts[11], "").replace(texts[282], ""); }

    // The column sets of the exported tables, and the scene range of the range prompt
    public static String[] secondaryColumns = null, defaultColumns = null;
    /**
     * Plain holders; loadFromConfig does not assign these.
     */
    public static int rangeFirst = 0, rangeSecond = 0;

    /** The primary angle tolerance in degrees. */
    public static double lookupAngle(){
        // Unlike formatAngleA, this returns the unrounded degree value.
        return Math.toDegrees(valueBE);
    }

    /** The unit that formatted numbers carry. */
    public static String unitSuffixText(){
        // The same suffix that formatNumber and formatRange append.
        return texts[110];
    }

    public static String primaryUnitText(){
        // Prints valueBa in thousandths with the unit suffix.
        return formatNumber(valueBa);
    }

    public static String secondaryUnitText(){
        // Prints valueBb in thousandths with the unit suffix.
        return formatNumber(valueBb);
    }

    // The settings of the scene nodes: angle keys, the pair's height, the 3-D view, export, tracing,
    // axis handles, guides, the size check and the floor and decal textures
    /** The names of the value keys that hold angles (radians); ResourceKey compares them half a turn away too. */
    public static List<String> angleNames = new ArrayList<>();
    /**
     * None of these scene, export, trace, axis, floor or decal settings is assigned by
     * loadFromConfig; they keep these defaults unless other code sets them.
     */
    public static double heightScale = 1.0D, maxHeight = 1.0D;
    public static boolean show3d = enabledFlag, showReference = enabledFlag, showGuides = enabledFlag;
    public static Color exportLineColor = Color.BLACK, exportFillColor = Color.LIGHT_GRAY;
    public static float exportLineWidth = 1.0F, exportTransparency = 0.0F;
    public static boolean exportFilled = enabledFlag, exportSmooth = false, exportLayers = enabledFlag, exportLabels = enabledFlag;
    public static double traceMargin = 0.01D, traceThreshold = 0.5D;
    public static Color xColor = Color.RED, yColor = Color.GREEN, zColor = Color.BLUE, axisColor = Color.YELLOW;
    public static boolean highlightEnabled = enabledFlag;
    public static String lineAttrs = "", pointAttrs = "", polyAttrs = "";
    public static double sizeTolerance = 0.01D;
    public static double floorScaleX = unitOne, floorScaleY = unitOne, floorOffsetX = 0.0D, floorOffsetY = 0.0D;
    public static boolean floorBackFace = false;
    public static float floorAmbient = 0.5F, floorShininess = 0.0F;
    public static double decalScaleX = unitOne, decalScaleY = unitOne, decalOffsetX = 0.0D, decalOffsetY = 0.0D;
    public static boolean decalBackFace = false;
    public static float decalAmbient = 0.5F, decalShininess = 0.0F;

    /** Whether the key names an angle: its name is one of the angle names, whatever the level and number marks. */
    public static boolean isAngleName(String key){
        // A null key is never an angle.
        if (key == null) return false;
        for (String name : angleNames){
            // A substring test ignoring case, so a key such as pitch2 matches the name pitch. Null
            // and empty names are skipped.
            if (name != null && !name.isEmpty() && key.toLowerCase().contains(name.toLowerCase())) return enabledFlag;
        }
        return false;
    }

}
