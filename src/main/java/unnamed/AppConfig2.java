package unnamed;

public class AppConfig2 {
    private static final String keyName;
    private static final String altKeyName;
    public static final String typeName;
    private static final String valueName;
    private static final String tagName;
    private static final String fileName;
    private static final String urlName;
    private static final int majorVersion = 1;
    private static final int minorVersion = 3;
    private static final Version version;
    public static boolean strict;
    @Deprecated
    protected static boolean active;
    private static final String[] strings;
    public static String defaultName;
    private static volatile int[] ordinalMap;
    
    @Deprecated
    public static void setActive(final boolean b) {
        AppConfig2.active = b;
    }
    
    @Deprecated
    public static boolean getActive() {
        return AppConfig2.active;
    }
    
    public static Version getVersion() {
        return AppConfig2.version;
    }
    
    public static Version parseVersion(final String s) {
        final Version parsed = Version.parse(s);
        if (parsed.major == 0 && parsed.minor == 0) {
            return null;
        }
        return parsed;
    }
    
    protected AppConfig2() {
    }
    
    public static String getDefaultKey() {
        return AppConfig2.strings[3];
    }
    
    public static String getHeaderName() {
        return AppConfig2.strings[7];
    }
    
    public static String getFooterName() {
        return AppConfig2.strings[10];
    }
    
    public static String getCacheName() {
        return AppConfig2.strings[8];
    }
    
    public static String getPrefix() {
        return AppConfig2.strings[1];
    }
    
    public static String getSuffix() {
        return AppConfig2.strings[4];
    }
    
    public static PropertyMap buildFlags(final ProcessType processType) {
        final PropertyMap propertyMap = new PropertyMap();
        propertyMap.put(1, true);
        String path = AppPaths.getBasePath();
        propertyMap.put(2, true);
        propertyMap.put(3, true);
        propertyMap.put(4, true);
        propertyMap.put(5, true);
        propertyMap.put(6, true);
        propertyMap.put(7, true);
        propertyMap.put(8, true);
        propertyMap.put(9, true);
        propertyMap.put(10, true);
        propertyMap.put(11, true);
        propertyMap.put(12, true);
        propertyMap.put(13, true);
        // When no base path is available, each case falls through to the next one
        switch (getOrdinalMap()[processType.ordinal()]) {
            case 1: {
                break;
            }
            case 2: {
                propertyMap.put(1, false);
                propertyMap.put(2, false);
                propertyMap.put(3, true);
                propertyMap.put(4, false);
                propertyMap.put(5, true);
                propertyMap.put(6, true);
                propertyMap.put(7, true);
                propertyMap.put(8, false);
                propertyMap.put(9, false);
                propertyMap.put(10, false);
                propertyMap.put(11, true);
                propertyMap.put(12, false);
                propertyMap.put(13, false);
                if (path != null) {
                    break;
                }
            }
            case 3: {
                propertyMap.put(1, false);
                propertyMap.put(2, false);
                propertyMap.put(3, true);
                propertyMap.put(4, false);
                propertyMap.put(5, true);
                propertyMap.put(6, true);
                propertyMap.put(7, true);
                propertyMap.put(8, false);
                propertyMap.put(9, false);
                propertyMap.put(10, false);
                propertyMap.put(11, true);
                propertyMap.put(12, false);
                propertyMap.put(13, true);
                if (path != null) {
                    break;
                }
            }
            case 4: {
                propertyMap.put(1, false);
                propertyMap.put(2, false);
                propertyMap.put(3, false);
                propertyMap.put(4, true);
                propertyMap.put(5, false);
                propertyMap.put(6, true);
                propertyMap.put(7, false);
                propertyMap.put(8, true);
                propertyMap.put(9, false);
                propertyMap.put(10, false);
                propertyMap.put(11, false);
                propertyMap.put(12, false);
                propertyMap.put(13, false);
                if (path != null) {
                    break;
                }
            }
            case 11: {
                propertyMap.put(1, false);
                propertyMap.put(2, false);
                propertyMap.put(3, false);
                propertyMap.put(4, true);
                propertyMap.put(5, true);
                propertyMap.put(6, false);
                propertyMap.put(7, true);
                propertyMap.put(8, true);
                propertyMap.put(9, true);
                propertyMap.put(10, false);
                propertyMap.put(11, true);
                propertyMap.put(12, false);
                propertyMap.put(13, false);
                if (path != null) {
                    break;
                }
            }
            case 5: {
                propertyMap.put(1, false);
                propertyMap.put(2, false);
                propertyMap.put(3, true);
                propertyMap.put(4, false);
                propertyMap.put(5, false);
                propertyMap.put(6, false);
                propertyMap.put(7, false);
                propertyMap.put(8, false);
                propertyMap.put(9, false);
                propertyMap.put(10, false);
                propertyMap.put(11, false);
                propertyMap.put(12, false);
                propertyMap.put(13, false);
                if (path != null) {
                    break;
                }
            }
            case 6: {
                propertyMap.put(1, false);
                propertyMap.put(2, true);
                propertyMap.put(3, true);
                propertyMap.put(4, false);
                propertyMap.put(5, true);
                propertyMap.put(6, true);
                propertyMap.put(7, true);
                propertyMap.put(8, false);
                propertyMap.put(9, true);
                propertyMap.put(10, true);
                propertyMap.put(11, true);
                propertyMap.put(12, true);
                propertyMap.put(13, true);
                if (path != null) {
                    break;
                }
            }
            case 7: {
                propertyMap.put(1, false);
                propertyMap.put(2, false);
                propertyMap.put(3, false);
                propertyMap.put(4, false);
                propertyMap.put(5, true);
                propertyMap.put(6, false);
                propertyMap.put(7, false);
                propertyMap.put(8, false);
                propertyMap.put(9, false);
                propertyMap.put(10, false);
                propertyMap.put(11, false);
                propertyMap.put(12, false);
                propertyMap.put(13, false);
                if (path != null) {
                    break;
                }
            }
            case 8: {
                propertyMap.put(1, false);
                propertyMap.put(2, false);
                propertyMap.put(3, false);
                propertyMap.put(4, false);
                propertyMap.put(5, false);
                propertyMap.put(6, false);
                propertyMap.put(7, false);
                propertyMap.put(8, false);
                propertyMap.put(9, false);
                propertyMap.put(10, false);
                propertyMap.put(11, false);
                propertyMap.put(12, false);
                propertyMap.put(13, false);
                if (path != null) {
                    break;
                }
            }
            case 9: {
                if (path != null) {
                    break;
                }
            }
            case 10: {
                propertyMap.put(1, false);
                propertyMap.put(2, true);
                propertyMap.put(3, true);
                propertyMap.put(4, true);
                propertyMap.put(5, true);
                propertyMap.put(6, true);
                propertyMap.put(7, true);
                propertyMap.put(8, false);
                propertyMap.put(9, true);
                propertyMap.put(10, true);
                propertyMap.put(11, true);
                propertyMap.put(12, true);
                propertyMap.put(13, true);
                break;
            }
            default: {
                break;
            }
        }
        return propertyMap;
    }
    
    static int[] getOrdinalMap() {
        try {
            final int[] map = AppConfig2.ordinalMap;
            if (map != null) {
                return map;
            }
        }
        catch (NoSuchFieldError noSuchFieldError) {
            throw asError(noSuchFieldError);
        }
        final int[] array = new int[ProcessType.values().length];
        // Constants missing at runtime are skipped
        try {
            array[ProcessType.AutoloadFiles.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            array[ProcessType.ConnectedImports.ordinal()] = 7;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            array[ProcessType.DacElements.ordinal()] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            array[ProcessType.ImportedFiles.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            array[ProcessType.NULL.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            array[ProcessType.PlanningImports.ordinal()] = 9;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            array[ProcessType.Subscriptions.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            array[ProcessType.TagElements.ordinal()] = 10;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            array[ProcessType.ValidationProcess.ordinal()] = 8;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            array[ProcessType.ViewportObjects.ordinal()] = 11;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            array[ProcessType.trashBasket.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        return AppConfig2.ordinalMap = array;
    }
    
    private static NoSuchFieldError asError(final NoSuchFieldError noSuchFieldError) {
        return noSuchFieldError;
    }
    
    static {
        final String[] array = new String[12];
        int n = 0;
        String s = "";
        int length = s.length();
        char c = '\u0005';
        int n2 = -1;
        int n3 = 79;
        boolean lastSection = false;
        // Decodes two sections of length-prefixed, XOR-masked entries
        while (length > 0) {
            ++n2;
            final char[] charArray = s.substring(n2, n2 + c).toCharArray();
            int n7 = 0;
            do {
                charArray[n7] ^= (char)(n3 ^ ((n7 % 7 != 0) ? ((n7 % 7 != 1) ? ((n7 % 7 != 2) ? ((n7 % 7 != 3) ? ((n7 % 7 != 4) ? ((n7 % 7 != 5) ? 12 : 106) : 121) : 97) : 46) : 76) : 76));
                ++n7;
            } while (n7 < charArray.length);
            array[n++] = new String(charArray).intern();
            n2 += c;
            if (n2 < length) {
                c = s.charAt(n2);
                continue;
            }
            if (lastSection) {
                break;
            }
            s = "";
            length = s.length();
            c = '\u0004';
            n2 = -1;
            n3 = 104;
            lastSection = true;
        }
        urlName = (strings = array)[2];
        keyName = array[3];
        typeName = array[6];
        fileName = array[9];
        tagName = array[11];
        altKeyName = array[3];
        valueName = array[5];
        AppConfig2.active = true;
        version = new Version(1, 3);
        AppConfig2.strict = false;
        AppConfig2.defaultName = array[0];
    }
}
