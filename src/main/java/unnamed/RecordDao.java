/*
 * Maps application items to rows of one database table and back, and sets up, migrates, deletes,
 * counts, imports and bulk-loads that table. All table, column and SQL text comes from
 * stringTable, which the static initializer fills once at class load. columnNames is built from
 * that table and passed to each DbQueries helper, so they all work on the same column list. Items
 * become PropertyMaps through toValues, single string fields through getFieldValue, or typed
 * values through extractProperties; the save, insert and import methods hand these maps to
 * DbQueries. The methods that run their own SQL log failures through Log.logger and return
 * whatever result they had so far instead of throwing.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordDao {
    /**
     * Filled once in the static block with 58 references to stringTable entries. The entries are
     * not distinct: index 8 appears five times and index 72 three times.
     */
    private static String[] columnNames;
    /**
     * Holds 100 slots filled by the static block. Each method reads fixed indices, so the meaning
     * of an index is fixed inside this class; stringTable[64] is, for example, the key toValues
     * uses for the item id.
     */
    private static final String[] stringTable;

    static {
        // Has room for 100 entries; a text with more segments would throw
        // ArrayIndexOutOfBoundsException here.
        final String[] valueArray = new String[100];
        int valueArrayIndex = 0;
        String text = "";
        int textLength = text.length();
        // The first segment is 9 characters long ('\t' is 9). After that, each segment's length is
        // read from the character that follows it.
        int segmentLength = '\t';
        // The first text is decoded with key 102; the second pass switches to key 9.
        int key = 102;
        boolean lastText = false;
        // Starts at -1 so the increment at the top of the loop points at 0. Trace for the first
        // text: characters 0 to 8 form a segment, i then becomes 9 and the length is read from
        // character 9, and the next pass starts at 10, which skips the length character.
        int i = -1;
        while (textLength > 0) {
            i++;
            final char[] chars = text.substring(i, i + segmentLength).toCharArray();
            int pos = 0;
            // each character is xored with the text key and a mask depending on its position
            do {
                final int mask;
                // The mask repeats every seven positions, so positions 0 and 7 both use 58. For
                // the first text, position 0 is therefore xored with 102 ^ 58 = 92.
                switch (pos % 7) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 36;
                    break;
                case 4:
                    mask = 59;
                    break;
                case 5:
                    mask = 36;
                    break;
                default:
                    mask = 42;
                    break;
                }
                // Xor is its own inverse, so applying the same key and mask again gives back the
                // stored character.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interned, so equal entries share one instance; the field lookups below still compare
            // with equals.
            valueArray[valueArrayIndex++] = new String(chars).intern();
            i += segmentLength;
            // While text remains, the next segment length is read. Once the first text is used up,
            // decoding switches once to the second text with key 9 and a first segment of 17
            // characters, restarting at i = -1.
            if (i < textLength) {
                segmentLength = text.charAt(i);
            } else if (!lastText) {
                text = "";
                textLength = text.length();
                segmentLength = '\u0011';
                key = 9;
                lastText = true;
                i = -1;
            } else {
                break;
            }
        }
        // The final field is assigned only after every segment has been decoded, so no method sees
        // a half-filled table.
        stringTable = valueArray;

        // Built from stringTable, so it must come after the decoding loop.
        columnNames = new String[] { stringTable[64], stringTable[17], stringTable[42],
                stringTable[37], stringTable[77], stringTable[13], stringTable[11], stringTable[49],
                stringTable[32], stringTable[13], stringTable[7], stringTable[72], stringTable[99],
                stringTable[28], stringTable[50], stringTable[72], stringTable[27], stringTable[87],
                stringTable[92], stringTable[30], stringTable[24], stringTable[44], stringTable[2],
                stringTable[26], stringTable[73], stringTable[5], stringTable[74], stringTable[14],
                stringTable[85], stringTable[8], stringTable[90], stringTable[8], stringTable[22],
                stringTable[8], stringTable[25], stringTable[8], stringTable[71], stringTable[21],
                stringTable[83], stringTable[75], stringTable[69], stringTable[8], stringTable[48],
                stringTable[57], stringTable[94], stringTable[20], stringTable[12], stringTable[20],
                stringTable[51], stringTable[87], stringTable[1], stringTable[16], stringTable[45],
                stringTable[0], stringTable[59], stringTable[95], stringTable[79], stringTable[72] };
    }

    /**
     * Passes stringTable[64], the entry toValues uses for the item id, as the key column.
     */
    public static void prepareSchema(final DbConnection connection, final String schema) {
        DbQueries.setPrimaryKey(connection, schema, stringTable[23], stringTable[84], columnNames, stringTable[64]);
    }

    /**
     * The boolean returned is that of the last createIndex call.
     */
    public static boolean initializeSchema(final DbConnection connection, final String schema) {

        // Creates the table before any index is added. The array names stringTable[64] (item id)
        // and stringTable[41] (the entry toValues fills with the type definition id).
        DbQueries.createTable(connection, schema, stringTable[58], stringTable[15], columnNames,
                new String[] { stringTable[64], stringTable[41] });

        // Indexes go on the entries toValues fills with an empty string ([62]), the creation
        // timestamp ([52]), the last-modified timestamp ([47]), the metadata text ([66]) and the
        // class id ([55]).
        DbQueries.createIndex(connection, schema, stringTable[58], stringTable[15], columnNames, stringTable[62]);
        DbQueries.createIndex(connection, schema, stringTable[58], stringTable[15], columnNames, stringTable[52]);
        DbQueries.createIndex(connection, schema, stringTable[58], stringTable[15], columnNames, stringTable[47]);
        DbQueries.createIndex(connection, schema, stringTable[58], stringTable[15], columnNames, stringTable[66]);
        return DbQueries.createIndex(connection, schema, stringTable[58], stringTable[15], columnNames, stringTable[55]);
    }

    /**
     * For each row of query stringTable[54], reads an id from column 1, parses column 2 with
     * IntParser, and writes the result into stringTable[55] (the class id entry in toValues) for
     * that id.
     */
    public static void migrateRows(final DbConnection connection, final String schema) {
        ResultSet rs = null;
        Statement statement = connection.createStatement(schema, StatementMode.SIMPLE);
        String query = stringTable[54];
        // If the query fails, rs stays null and the update loop is skipped.
        try {
            rs = statement.executeQuery(query);
        } catch (final Exception e) {
            Log.logger.fatal(stringTable[91] + e.getMessage());
            Log.logger.fatal(stringTable[78] + query);
        }

        if (rs != null) {
            try {

                // An exception in any row ends the loop; rows updated before it keep their new
                // values.
                while (rs.next()) {
                    final int itemId = rs.getInt(1);

                    final int classId = IntParser.parse(rs.getString(2));
                    DbQueries.updateColumn(connection, schema, stringTable[15], columnNames, stringTable[55], classId,
                            itemId);
                }
            } catch (final Exception e) {
                Log.logger.fatal(stringTable[81] + e.getMessage());
            }
            // Runs even when the loop failed, so the result set is closed in both cases.
            try {
                rs.close();
            } catch (final Exception e) {
                Log.logger.fatal(stringTable[81] + e.getMessage());
            }
        }
    }

    public static int deleteById(final DbConnection connection, final String schema, final int itemId) {
        // Wraps the single id in a one-element list so deletion takes one code path.
        return deleteByIds(connection, schema, CollectionUtil.asList(new Integer[] { itemId }));
    }

    /**
     * Returns the row count reported by executeUpdate, or 0 when the list is empty or the
     * statement fails.
     */
    public static int deleteByIds(final DbConnection connection, final String schema, final List<Integer> itemIds) {
        int result = 0;
        if (CollectionUtil.isEmpty(itemIds)) {
            return 0;
        }
        // Puts a comma before every id except the first. For example, ids [3, 7, 12] append
        // "3,7,12" to stringTable[6].
        boolean first = true;
        String sql = stringTable[6];
        for (final Integer itemId : itemIds) {
            if (first) {
                sql += itemId;
                first = false;
            } else {
                sql += "," + itemId;
            }
        }
        sql += "";
        try {
            result = connection.createStatement(schema, StatementMode.SIMPLE).executeUpdate(sql);
        } catch (final Exception e) {
            Log.logger.fatal(stringTable[56] + e.getMessage());
        }
        return result;
    }

    /**
     * Flattens the map into parallel column and value arrays in entry iteration order, then
     * collects one id per item; DbQueries.updateRows applies the same values to each of those ids,
     * keyed by stringTable[64].
     */
    public static boolean saveRecords(final DbConnection connection, final String schema, final List<Item> items,
            final PropertyMap values) {
        int i = 0;
        final String[] columns = new String[values.size()];
        final String[] vals = new String[values.size()];
        for (final Object element : values.entrySet()) {
            // Each key must be a String or the cast throws. String.valueOf turns a null value into
            // the text "null", so a map {a=1, b=null} gives columns [a, b] and values ["1",
            // "null"].
            final Map.Entry<?, ?> el = (Map.Entry<?, ?>) element;
            final String column = (String) el.getKey();
            final String val = String.valueOf(el.getValue());

            columns[i] = column;
            vals[i] = val;
            i++;
        }
        // Counts the items so ids can be sized before it is filled.
        int len = 0;
        for (final Item item : items) {
            len++;
        }
        final String[] ids = new String[len];
        int j = 0;
        for (final Item item : items) {
            ids[j] = String.valueOf(item.getId());
            j++;
        }
        return DbQueries.updateRows(connection, schema, stringTable[58], stringTable[15], columnNames, columns, vals,
                stringTable[64], ids);
    }

    public static boolean saveItem(final DbConnection connection, final String schema, final Item item,
            final PropertyMap values) {
        // Wraps the item in a list to reuse the multi-row update.
        final List<Item> items = new ArrayList<Item>();
        items.add(item);
        return saveRecords(connection, schema, items, values);
    }

    public static boolean saveRecord(final DbConnection connection, final String schema, final Item item) {
        // toValues returns null when the item has no type, and that null is passed on as is.
        return saveValues(connection, schema, RecordDao.toValues(item));
    }

    public static boolean saveValues(final DbConnection connection, final String schema, final PropertyMap values) {
        // Upserts keyed on stringTable[64], the id entry.
        return DbQueries.upsert(connection, schema, stringTable[15], columnNames, stringTable[64], values);
    }

    public static boolean updateValues(final DbConnection connection, final String schema, final PropertyMap values) {
        // Inserts through DbQueries.insert, with no key column.
        return DbQueries.insert(connection, schema, stringTable[15], columnNames, values);
    }

    public static boolean updateItem(final DbConnection connection, final String schema, final Item item) {
        // Inserts the item's full value map built by toValues.
        return DbQueries.insert(connection, schema, stringTable[15], RecordDao.columnNames,
                RecordDao.toValues(item));
    }

    public static ResultSet queryByColumn(final DbConnection connection, final String schema, final String column,
            final Object val, final ColumnType valType, final boolean ascending) {
        // Filters column by val using valType and sorts ascending or descending. The ResultSet is
        // returned open, so the caller must close it.
        return DbQueries.select(connection, schema, stringTable[58], stringTable[15], RecordDao.columnNames, column,
                val, valType, ascending, stringTable[64]);
    }

    /**
     * Copies one source row into this table under a new id, remapping linked ids through the two
     * maps and copying its file in the same folder. The remapped entries must hold Integers whose
     * values are keys in the maps; otherwise the cast or unboxing throws.
     */
    public static boolean importRecord(final DbConnection connection, final String schema, final ResultSet rs,
            final int itemId, final int destinationTypeId, final PropertyMap groupsMap,
            final PropertyMap modelConstituantsMap, final String constituantsFolder) {
        final PropertyMap row = RecordDao.toValueMap(rs);
        row.put(stringTable[82], itemId);
        int idd = (Integer) row.get(stringTable[4]);
        // When stringTable[4] is positive, stringTable[11] is looked up in modelConstituantsMap.
        // For example, [4]=5, [11]=12 and a map {12→40} store 40. Otherwise the entry becomes -1,
        // the same value toValues uses.
        if (idd > 0) {
            idd = (Integer) modelConstituantsMap.get(((Integer) row.get(stringTable[11])).intValue());
        } else {
            idd = -1;
        }
        row.put(stringTable[11], idd);
        // Reads the old group id from stringTable[34] and stores the mapped value under
        // stringTable[32], the group id entry in toValues.
        idd = (Integer) groupsMap.get(((Integer) row.get(stringTable[34])).intValue());
        row.put(stringTable[32], idd);

        final String fileName = (String) row.get(stringTable[29]);
        if (!CollectionUtil.isNullOrEmpty(fileName)) {
            final Path source = Paths.get(constituantsFolder, fileName);
            // The copy is named from the new itemId plus the suffix in stringTable[97], and an
            // existing file of that name is replaced.
            final Path target = Paths.get(constituantsFolder, itemId + stringTable[97]);
            final CopyOption[] options = { StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES };
            try {
                Files.copy(source, target, options);
            } catch (final IOException e) {
                // A failed copy is only logged; the row is still inserted.
                Log.logger.error(Log.stackTrace(e));
            }
        }
        return RecordDao.updateValues(connection, schema, row);
    }

    public static boolean importFile(final DbConnection connection, final String schema, final Item item,
            final int itemId, final String dataFilesPath) {
        // Returns false when toValues gives null because the item has no type.
        final PropertyMap values = RecordDao.toValues(item);
        if (values == null) {
            return false;
        }
        // Replaces the item's own id with itemId before the insert.
        values.put(stringTable[64], itemId);
        final String dataFileName = (String) values.get(stringTable[94]);
        if (!CollectionUtil.isNullOrEmpty(dataFileName)) {
            final Path source = Paths.get(dataFilesPath, dataFileName);
            // The attached file is copied to itemId plus the suffix in stringTable[67] in the same
            // folder.
            final Path target = Paths.get(dataFilesPath, itemId + stringTable[67]);
            final CopyOption[] options = { StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES };
            try {
                Files.copy(source, target, options);
            } catch (final IOException e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }
        return RecordDao.updateValues(connection, schema, values);
    }

    public static int countByParent(final DbConnection connection, final String schema, final int parentId) {
        // Passes -1 as the type, which countRecords never appends, so all types are counted.
        return countRecords(connection, schema, -1, parentId);
    }

    /**
     * Builds stringTable[80] + parentId, adding stringTable[61] + type only when type > 0. For
     * example, parentId 4 and type 2 give [80]"4"[61]"2". Returns the first column of the first
     * row, or 0 when there is no row or a step fails.
     */
    public static int countRecords(final DbConnection connection, final String schema, final int type,
            final int parentId) {
        int result = 0;
        ResultSet rs = null;
        final Statement statement = connection.createStatement(schema, StatementMode.SIMPLE);
        String sql;
        sql = stringTable[80];
        sql += parentId;
        if (type > 0) {
            sql += stringTable[61] + type;
        }
        try {
            rs = statement.executeQuery(sql);
        } catch (final Exception e) {
            Log.logger.fatal(stringTable[46] + e.getMessage());
            Log.logger.fatal(stringTable[36] + sql);
        }
        if (rs != null) {
            try {
                if (rs.next()) {
                    result = rs.getInt(1);
                }
            } catch (final Exception e) {
                Log.logger.fatal(stringTable[93] + e.getMessage());
            }
            try {
                rs.close();
            } catch (final Exception e) {
                Log.logger.fatal(stringTable[65] + e.getMessage());
            }
        }
        return result;
    }

    public static PropertyMap toValueMap(final ResultSet rs) {
        // Reads the row at the cursor's current position, so the caller must already have called
        // next on rs.
        return DbQueries.readRow(rs, columnNames);
    }

    /**
     * Returns one field as a string. Booleans become "1" or "0", dates use the java.sql.Date form
     * yyyy-mm-dd, and timestamps use the Timestamp form. Returns null when the item has no type or
     * the name matches no branch.
     */
    public static String getFieldValue(final Item item, final String field) {
        String value = null;
        ItemType idc = null;
        idc = AppHost.itemType(item);
        if (idc == null) {
            Log.logger.error(stringTable[88] + item.getName() + stringTable[39]);
            return null;
        }

        // the field names are only known at run time, so they are compared one by one
        if (field.equals(stringTable[96])) {
            // Matching is by equals on stringTable entries, so the first matching branch wins.
            value = "";
        } else if (field.equals(stringTable[64])) {
            value = String.valueOf(item.getId());
        } else if (field.equals(stringTable[10])) {
            value = item.getClass().getName();
        } else if (field.equals(stringTable[41])) {
            value = String.valueOf(idc.getDefinition().getId());
        } else if (field.equals(stringTable[32])) {
            // Cast to int, as in toValues.
            value = String.valueOf((int) item.getGroupId());
        } else if (field.equals(stringTable[43])) {
            value = item.getSrcLocatorName();
            if (value == null) {
                value = "";
            }
        } else if (field.equals(stringTable[33])) {
            value = String.valueOf(item.getCreatorId());
        } else if (field.equals(stringTable[19])) {
            value = item.getCreatorName();
            if (value == null) {
                value = "";
            }
        } else if (field.equals(stringTable[70])) {
            value = new Date(item.getCreationDate().getTime()).toString();
            if (value == null) {
                value = "";
            }
        } else if (field.equals(stringTable[31])) {
            // Falls back to the creation date when no last-modified date is set; the [47] branch
            // below does the same.
            value = (item.getLastModifiedDate() == null ? new Date(item.getCreationDate().getTime())
                    : new Date(item.getLastModifiedDate().getTime())).toString();
            if (value == null) {
                value = "";
            }
        } else if (field.equals(stringTable[40])) {
            value = item.getName();
            if (value == null) {
                value = "";
            }
        } else if (field.equals(stringTable[98])) {
            value = "";
        } else if (field.equals(stringTable[35])) {
            value = String.valueOf(item.isDisplayedIn3D() ? 1 : 0);
        } else if (field.equals(stringTable[89])) {
            value = String.valueOf(item.isDisplayedInTopView() ? 1 : 0);
        } else if (field.equals(stringTable[63])) {
            value = String.valueOf(item.isDisplayedInPovView() ? 1 : 0);
        } else if (field.equals(stringTable[18])) {
            value = String.valueOf(item.isDisplayedByDefault() ? 1 : 0);
        } else if (field.equals(stringTable[68])) {
            value = String.valueOf(item.isPickingContributor() ? 1 : 0);
        } else if (field.equals(stringTable[9])) {
            value = item.getComments();
            if (value == null) {
                value = "";
            }
        } else if (field.equals(stringTable[53])) {
            value = item.getHyperlink();
            if (value == null) {
                value = "";
            }
        } else if (field.equals(stringTable[3])) {
            value = String.valueOf(item.isCommentEditingAllowed() ? 1 : 0);
        } else if (field.equals(stringTable[60])) {
            value = item.getSpecificData();
            if (value == null) {
                value = "";
            }
        } else if (field.equals(stringTable[94])) {
            value = item.getAttachedFile();
            if (value == null) {
                value = "";
            }
        } else if (field.equals(stringTable[38])) {
            value = item.getSiteNodePath();
            if (value == null) {
                value = "";
            }
        } else if (field.equals(stringTable[62])) {
            value = "";
        } else if (field.equals(stringTable[52])) {
            value = new Timestamp(item.getCreationDate().getTime()).toString();
        } else if (field.equals(stringTable[47])) {
            value = (item.getLastModifiedDate() == null ? new Timestamp(item.getCreationDate().getTime())
                    : new Timestamp(item.getLastModifiedDate().getTime())).toString();
        } else if (field.equals(stringTable[66])) {
            value = item.getMetadata().toText();
            if (value == null) {
                value = "";
            }
        } else if (field.equals(stringTable[55])) {
            value = String.valueOf(item.getClassId());
        }
        return value;
    }

    /**
     * Builds the full row map for one item. Returns null when AppHost finds no type for it, and
     * the id and class name already put are dropped with the map.
     */
    public static PropertyMap toValues(final Item item) {
        final PropertyMap values = new PropertyMap();

        // The id is cast to int before it is stored.
        values.put(stringTable[64], (int) item.getId());
        values.put(stringTable[10], item.getClass().getName());

        ItemType idc = null;
        idc = AppHost.itemType(item);
        if (idc == null) {
            Log.logger.error(stringTable[88] + item.getName() + stringTable[39]);
            return null;
        }

        values.put(stringTable[41], idc.getDefinition().getId());
        // Always -1 here; importRecord later replaces this entry from its map.
        values.put(stringTable[11], -1);
        values.put(stringTable[32], (int) item.getGroupId());
        values.put(stringTable[96], 0);
        values.put(stringTable[43], item.getSrcLocatorName());
        values.put(stringTable[33], item.getCreatorId());
        values.put(stringTable[19], item.getCreatorName());
        // The same dates are stored twice, as java.sql.Date here and as Timestamp under [52] and
        // [47].
        values.put(stringTable[70], new Date(item.getCreationDate().getTime()));
        values.put(stringTable[31], item.getLastModifiedDate() == null ? new Date(item.getCreationDate().getTime())
                : new Date(item.getLastModifiedDate().getTime()));
        values.put(stringTable[40], item.getName());
        values.put(stringTable[98], "");
        // Booleans are stored as 1 or 0, matching getFieldValue.
        values.put(stringTable[35], item.isDisplayedIn3D() ? 1 : 0);
        values.put(stringTable[89], item.isDisplayedInTopView() ? 1 : 0);
        values.put(stringTable[63], item.isDisplayedInPovView() ? 1 : 0);
        values.put(stringTable[18], item.isDisplayedByDefault() ? 1 : 0);
        values.put(stringTable[68], item.isPickingContributor() ? 1 : 0);
        values.put(stringTable[9], item.getComments());
        values.put(stringTable[53], item.getHyperlink());
        values.put(stringTable[3], item.isCommentEditingAllowed() ? 1 : 0);
        values.put(stringTable[60], item.getSpecificData());
        values.put(stringTable[94], item.getAttachedFile());
        values.put(stringTable[38], item.getSiteNodePath());
        values.put(stringTable[62], "");
        values.put(stringTable[52], new Timestamp(item.getCreationDate().getTime()));
        values.put(stringTable[47],
                item.getLastModifiedDate() == null ? new Timestamp(item.getCreationDate().getTime())
                        : new Timestamp(item.getLastModifiedDate().getTime()));
        // Metadata is turned into text with TextBuilder, and a null result becomes an empty
        // string.
        final TextBuilder textBuilder = new TextBuilder();
        textBuilder.append(item.getMetadata());
        String metadataText = textBuilder.toText();
        if (metadataText == null) {
            metadataText = "";
        }
        values.put(stringTable[66], metadataText);
        values.put(stringTable[55], item.getClassId());
        return values;
    }

    /**
     * Returns typed values for just the requested keys, keeping booleans as Boolean rather than 1
     * or 0. Gives an empty EnumMap for a null item or empty keys, and null when IDDE is requested
     * but the item has no type, in which case earlier entries are dropped.
     */
    public static Map<PropertyKey2, Object> extractProperties(final Item item, final Set<PropertyKey2> keys) {
        final Map<PropertyKey2, Object> values = new EnumMap<PropertyKey2, Object>(PropertyKey2.class);
        if (item == null || CollectionUtil.isEmpty(keys)) {
            // An EnumMap iterates in enum declaration order, not in the order the keys were
            // requested.
            return values;
        }
        for (final PropertyKey2 key : keys) {
            switch (key) {
            case ALLOWCOMMENTEDITING:
                values.put(key, item.isCommentEditingAllowed());
                break;
            case ATTACHEDFILE:
                values.put(key, item.getAttachedFile());
                break;
            case CLASSID:
                values.put(key, item.getClassId());
                break;
            case CLASSNAME:
                values.put(key, item.getClass().getName());
                break;
            case COMMENTS:
                values.put(key, item.getComments());
                break;
            case CONSTITUANTID:
                values.put(PropertyKey2.CONSTITUANTID, -1);
                break;
            case CREATORID:
                values.put(key, item.getCreatorId());
                break;
            case CREATORNAME:
                values.put(key, item.getCreatorName());
                break;
            case DATECREATION:
                values.put(key, new Date(item.getCreationDate().getTime()));
                break;
            case DATELASTMODIFIED:
                values.put(key, item.getLastModifiedDate() == null ? new Date(item.getCreationDate().getTime())
                        : new Date(item.getLastModifiedDate().getTime()));
                break;
            case DATECREATIONTS:
                values.put(key, new Timestamp(item.getCreationDate().getTime()));
                break;
            case DATELASTMODIFIEDTS:
                values.put(key, item.getLastModifiedDate() == null ? new Timestamp(item.getCreationDate().getTime())
                        : new Timestamp(item.getLastModifiedDate().getTime()));
                break;
            case DISPLAYEDBYDEFAULT:
                values.put(key, item.isDisplayedByDefault());
                break;
            case DISPLAYEDIN3D:
                values.put(key, item.isDisplayedIn3D());
                break;
            case DISPLAYEDINPOVVIEW:
                values.put(key, item.isDisplayedInPovView());
                break;
            case DISPLAYEDINTOPVIEW:
                values.put(key, item.isDisplayedInTopView());
                break;
            case GROUPID:
                values.put(PropertyKey2.GROUPID, (int) item.getGroupId());
                break;
            case HYPERLINK:
                values.put(key, item.getHyperlink());
                break;
            // Returns null from inside the loop, so keys after IDDE are not processed.
            case IDDE: {
                final ItemType idc = AppHost.itemType(item);
                if (idc != null) {
                    values.put(PropertyKey2.IDDE, idc.getDefinition().getId());
                    break;
                }
                Log.logger.error(stringTable[76] + item.getName() + stringTable[86]);
                return null;
            }
            case ID:
                values.put(key, item.getId());
                break;
            case METADATA: {
                final TextBuilder textBuilder = new TextBuilder();
                textBuilder.append(item.getMetadata());
                // Unlike toValues, a null metadata text is stored as null rather than as an empty
                // string.
                values.put(key, textBuilder.toText());
                break;
            }
            case NAME:
                values.put(key, item.getName());
                break;
            case PICKINGCONTRIBUTOR:
                values.put(key, item.isPickingContributor());
                break;
            case SITENODEPATH:
                values.put(key, item.getSiteNodePath());
                break;
            case SPECIFICDATA:
                values.put(key, item.getSpecificData());
                break;
            // Both keys fall through to the same empty string.
            case SRCLOCATORACQUISITIONKEY:
            case STATIONDRAWORDERS:
                values.put(key, "");
                break;
            case SRCLOCATORID:
                values.put(key, 0);
                break;
            case SRCLOCATORNAME:
                values.put(key, item.getSrcLocatorName());
                break;
            // Keys without a case are left out of the map.
            default:
            }
        }
        return values;
    }

    /**
     * Skips null items. A null returned by toValues is still added, so the list has one entry per
     * non-null item.
     */
    public static List<PropertyMap> toValuesList(final List<Item> items) {
        final List<PropertyMap> result = new ArrayList<PropertyMap>(items.size());
        for (final Item item : items) {
            if (item == null)
                continue;
            result.add(RecordDao.toValues(item));
        }
        return result;
    }

    public static boolean saveWorkbook(final DbConnection connection, final String schema,
            final XSSFWorkbook workbook) {
        // Hands the whole workbook to DbQueries together with the table names and columnNames.
        return DbQueries.importWorkbook(connection, schema, stringTable[58], stringTable[15], columnNames, workbook);
    }
}
