package unnamed;

public class ResourceKey {
    public String rawName;
    public String simpleName;
    public String displayName;
    public boolean hasPrimaryMark;
    public boolean hasSecondaryMark;
    public boolean hasTertiaryMark;
    public boolean isHighVariant;
    public boolean isLowVariant;
    public int levelIndex;
    public int numberIndex;
    public boolean hasBoostMark;

    public ResourceKey(String name) {
        rawName = name;
        hasPrimaryMark = rawName.contains(constantStrings[14]);
        hasSecondaryMark = rawName.contains(constantStrings[31]);
        hasTertiaryMark = rawName.contains(constantStrings[20]);
        levelIndex = -1;
        if (rawName.contains(constantStrings[29])) levelIndex = 1;
        if (rawName.contains(constantStrings[12])) levelIndex = 2;
        numberIndex = parseNumber(rawName);
        isHighVariant = rawName.contains(constantStrings[9]);
        isLowVariant = rawName.contains(constantStrings[27]);
        simpleName = simplifyName(rawName);
        displayName = normalizeName(rawName, true, false);
        hasBoostMark = rawName.contains(constantStrings[18]);
    }

    public static int parseNumber(String s) {
        int result = -1;
        String raw = "";
        if (s.contains(constantStrings[13])) {
            String[] parts = s.split(constantStrings[28]);
            String head = constantStrings[13];
            String tail = parts[1].split(constantStrings[4])[0];
            result = Integer.parseInt(tail);
            head = head + tail;
            head = head + "";
        }
        return result;
    }

    public static String extractBase(String s) {
        String result = "";
        if (s.contains(constantStrings[16])) {
            String[] parts = s.split(constantStrings[25]);
            String first = constantStrings[13];
            first = first + parts[1].split(constantStrings[2])[0];
            String tail = "";
            result = first + tail;
        }
        return result;
    }

    public static String normalizeName(String name, boolean keepLevel, boolean keepBase) {
        String result = name;
        result = result.replace(constantStrings[9], "");
        result = result.replace(constantStrings[27], "");
        if (!keepLevel) {
            result = result.replace(constantStrings[29], "");
            result = result.replace(constantStrings[12], "");
        }
        if (!keepBase) {
            String base = extractBase(name);
            result = result.replace(base, "");
        }
        return result;
    }

    public static String simplifyName(String name) {
        String base = extractBase(name);
        name = name.replace(constantStrings[9], "");
        name = name.replace(constantStrings[27], "");
        name = name.replace(constantStrings[29], "");
        name = name.replace(constantStrings[12], "");
        name = name.replace(constantStrings[5], "");
        name = name.replace(constantStrings[32], "");
        name = name.replace(constantStrings[8], "");
        name = name.replace(constantStrings[20], "");
        name = name.replace(constantStrings[7], "");
        name = name.replace(base, "");
        return name;
    }

    public static String buildKey(String baseName, int level, int number, boolean useLetter, boolean isPrimary, boolean isSecondary, boolean isHigh, boolean isLow) {
        String[] arr = getStringTable();
        String key = constantStrings[0];
        if (constantStrings[19].equals(baseName)) {
            key = key + constantStrings[3];
            switch (level) {
                case 1: key = key + constantStrings[22]; if (arr != null) break;
                case 2: key = key + constantStrings[21]; break;
            }
            if (number != -1) {
                key = key + constantStrings[13];
                key = key + number;
            }
            return key;
        }
        if (isSecondary) {
            key = key + constantStrings[33];
            switch (level) {
                case 1: key = key + constantStrings[29]; if (arr != null) break;
                case 2: key = key + constantStrings[12]; break;
            }
            if (number != -1) {
                key = key + constantStrings[13];
                key = key + number;
            }
            if (isHigh) key = key + constantStrings[30];
            return key;
        }
        if (isPrimary) key = key + constantStrings[14];
        key = key + "";
        key = key + baseName;
        if (!isPrimary) {
            String lower = baseName.toLowerCase();
            if (!lower.contains(constantStrings[1]) && !baseName.toLowerCase().contains(constantStrings[15])) {
                key = key + (useLetter ? constantStrings[26] : constantStrings[11]);
            }
        }
        switch (level) {
            case 1: key = key + constantStrings[29]; if (arr != null) break;
            case 2: key = key + constantStrings[12]; break;
        }
        if (number != -1) {
            key = key + constantStrings[13];
            key = key + number;
        }
        if (isHigh) key = key + constantStrings[9];
        if (!isPrimary && isLow) key = key + constantStrings[10];
        return key;
    }

    public static String buildIndexedKey(String baseName, int level, int number) {
        String[] arr = getStringTable();
        String key = toDisplayKey(baseName);
        switch (level) {
            case 1: key = key + constantStrings[29]; if (arr != null) break;
            case 2: key = key + constantStrings[12]; break;
        }
        if (number != -1) {
            key = key + constantStrings[13];
            key = key + number;
        }
        return key;
    }

    public static String toDisplayKey(String baseName) {
        if (constantStrings[24].equalsIgnoreCase(baseName)) return constantStrings[23];
        String key = constantStrings[17];
        key = key + constantStrings[6];
        key = key + baseName;
        return key;
    }

    public static Object lookupValue(PropertyMap map, String baseName, int level, int number, boolean useLetter, boolean isPrimary, boolean isSecondary, boolean isHigh, boolean isLow) {
        String key = buildKey(baseName, level, number, useLetter, isPrimary, isSecondary, isHigh, isLow);
        if (map.hasKey(key)) return map.getValue(key);
        key = buildKey(baseName, -1, number, useLetter, isPrimary, isSecondary, isHigh, isLow);
        if (map.hasKey(key)) return map.getValue(key);
        key = buildKey(baseName, -1, -1, useLetter, isPrimary, isSecondary, isHigh, isLow);
        if (map.hasKey(key)) return map.getValue(key);
        return null;
    }

    public static Object lookupFor(PropertyMap map, ResourceKey pat) {
        return lookupValue(map, pat.simpleName, pat.levelIndex, pat.numberIndex, pat.hasTertiaryMark, pat.hasPrimaryMark, pat.hasSecondaryMark, false, false);
    }

    public static int classifyAngle(PropertyMap map, String baseName, int level, int number, geometry.Point2d range) {
        if (map == null || baseName == null || range == null) return -1;
        Object val = lookupValue(map, baseName, level, number, false, false, false, false, false);
        if (val == null) return -1;
        double ang = (Double) val;
        String key = buildKey(baseName, level, number, false, false, false, false, false);
        if (AppSettings.isAngleName(key)) {
            double a = ang;
            if (a < 0) a += Math.PI;
            while (a > Math.PI) a -= Math.PI;
            // angles also match half a turn away
            if (a > range.x && a < range.y) return 1;
            if (a - Math.PI > range.x && a - Math.PI < range.y) return 1;
            return 0;
        }
        if (ang > range.x && ang < range.y) return 1;
        return 0;
    }

    private static String[] stringTable;
    private static final String[] constantStrings;
    public static void setStringTable(String[] arr) { stringTable = arr; }
    public static String[] getStringTable() { return stringTable; }
    static {
        String[] decoded = new String[34];
        String[] table = new String[5];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '\u0003';
        int pos = -1;
        setStringTable(table);
        outer:
        while (dataLength > 0) {
            int key = 108;
            pos++;
            String part = data.substring(pos, pos + partLength);
            int mode = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                // each character is XORed with the key and a position-dependent mask
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 68;
                            break;
                        case 1:
                            mask = 111;
                            break;
                        case 2:
                            mask = 11;
                            break;
                        case 3:
                            mask = 19;
                            break;
                        case 4:
                            mask = 74;
                            break;
                        case 5:
                            mask = 14;
                            break;
                        default:
                            mask = 80;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = data.length();
                        partLength = '\r';
                        pos = -1;
                        break;
                }
                key = 61;
                pos++;
                part = data.substring(pos, pos + partLength);
                mode = 0;
            }
        }
        constantStrings = decoded;
    }
}
