/*
 * Stores ColorCapableTarget records in a database table, delegating SQL work to DbQueries and the
 * statement it builds in delete. The static initializer fills a string table that supplies table,
 * index and column names plus log text, and builds the shared column list that every DbQueries
 * call receives. createTable and setPrimaryKey prepare the schema, while insert, update, updateAll
 * and delete change rows. load reads rows into targets, adds each to the running context's cache
 * and records the active one in shared static state. getColumnValue renders a single field of a
 * target as text.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SchemaRecordStore {
    /**
     * Column list handed to every DbQueries call and to readRow; built from table entries in the
     * static block, where entries 30 and 40 each appear twice among its 26 names.
     */
    private static String[] columnNames;

    /**
     * Filled once in the static block and read-only afterwards; entries serve as table, index and
     * column names and as log message fragments.
     */
    private static final String[] stringTable;

    static {
        // Decodes the string table from two encoded blocks; each chunk is preceded by its length.
        String[] decoded = new String[52];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Only the first chunk's length is fixed; each later length is read from the character
        // just before that chunk.
        int chunkLength = 13;
        // Starts one before the data because the loop pre-increments, which also steps over each
        // length character on later passes.
        int position = -1;
        int key = 80;
        boolean secondBlock = false;

        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;

            do {
                int mask;

                // The mask cycles through seven values by character index and is combined with the
                // block key; for example, index 8 gives 8 % 7 = 1, so mask 21, and with key 80
                // each character is XORed with 80 ^ 21 = 69.
                switch (index % 7) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 66;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    case 4:
                        mask = 59;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 32;
                        break;
                }

                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            // Interned so equal entries share one String instance.
            decoded[count++] = new String(chars).intern();

            // Advances past the chunk; if data remains, the character there gives the next chunk
            // length.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }

            // Ends after the second block; otherwise the state below switches to the second block
            // with chunk length 14 and key 12.
            if (secondBlock)
                break;

            data = "";
            dataLength = "".length();
            chunkLength = 14;
            position = -1;
            key = 12;
            secondBlock = true;
        }

        stringTable = decoded;

        columnNames = new String[]{stringTable[25], stringTable[5], stringTable[10], stringTable[30], stringTable[28], stringTable[30], stringTable[39], stringTable[35], stringTable[21], stringTable[16], stringTable[3], stringTable[32], stringTable[20], stringTable[12], stringTable[49], stringTable[31], stringTable[24], stringTable[40], stringTable[38], stringTable[8], stringTable[9], stringTable[42], stringTable[41], stringTable[13], stringTable[15], stringTable[40]};
    }

    public SchemaRecordStore() {
    }

    /**
     * Creates the table, then eight indexes on different columns; only the last index call's
     * result is returned, so failures of earlier steps are not reported.
     */
    public static boolean createTable(DbConnection connection, String s) {
        DbQueries.createTable(connection, s, stringTable[26], stringTable[7], columnNames, new String[]{stringTable[23]});
        DbQueries.createIndex(connection, s, stringTable[48], stringTable[11], columnNames, stringTable[4]);
        DbQueries.createIndex(connection, s, stringTable[48], stringTable[11], columnNames, stringTable[1]);
        DbQueries.createIndex(connection, s, stringTable[48], stringTable[11], columnNames, stringTable[19]);
        DbQueries.createIndex(connection, s, stringTable[48], stringTable[11], columnNames, stringTable[44]);
        DbQueries.createIndex(connection, s, stringTable[48], stringTable[11], columnNames, stringTable[50]);
        DbQueries.createIndex(connection, s, stringTable[48], stringTable[11], columnNames, stringTable[22]);
        DbQueries.createIndex(connection, s, stringTable[48], stringTable[11], columnNames, stringTable[36]);
        return DbQueries.createIndex(connection, s, stringTable[48], stringTable[11], columnNames, stringTable[17]);
    }

    /**
     * Sets the key on the entry-25 column, the same column update uses to match rows and
     * getColumnValue fills with the target's id.
     */
    public static void setPrimaryKey(DbConnection connection, String s) {
        DbQueries.setPrimaryKey(connection, s, stringTable[48], stringTable[11], columnNames, stringTable[25]);
    }

    /** The active target among the rows {@link #load} read last. */
    private static ColorCapableTarget activeTarget;

    /**
     * Null before any load, and after a load whose query returned rows but none active; left
     * unchanged when the query returns null.
     */
    public static ColorCapableTarget getActiveTarget() {
        return activeTarget;
    }

    public static boolean insert(DbConnection connection, String s, PropertyMap df) {
        return DbQueries.insert(connection, s, stringTable[11], columnNames, df);
    }

    /**
     * A null target returns false without touching the database; otherwise the target is converted
     * to a property map and inserted like the map overload.
     */
    public static boolean insert(DbConnection connection, String s, ColorCapableTarget ge) {
        if (ge == null)
            return false;
        PropertyMap df = ge.toPropertyMap();
        return DbQueries.insert(connection, s, stringTable[11], columnNames, df);
    }

    /**
     * Wraps one id in a list and uses the list overload.
     */
    public static int delete(DbConnection connection, String s, int i, ComponentFactory factory) {
        return delete(connection, s, CollectionUtil.asList(new Integer[]{Integer.valueOf(i)}), factory);
    }

    /**
     * Appends the ids to the entry-47 text, clears the factory's current item if its id is among
     * them, runs the statement and returns the affected row count, or 0 if execution fails.
     */
    public static int delete(DbConnection connection, String s, List<Integer> list, ComponentFactory factory) {
        String flowFlag = DbConnection.getFlag();
        int currentId = -1;

        // The current item's id is narrowed to int to compare with the list values.
        if (factory.getCurrent(false) != null)
            currentId = (int) (factory.getCurrent(false).getId());

        String query = stringTable[47];
        boolean isFirst = true;
        Iterator<Integer> iterator = list.iterator();
        // with the flag set, the first element is taken without checking hasNext()
        boolean checkNext = flowFlag == null;

        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            Integer id = iterator.next();

            if (isFirst) {
                isFirst = false;
                query = query + String.valueOf(id);

                if (flowFlag != null)
                    query = query + "" + String.valueOf(id);
            } else {
                query = query + "" + String.valueOf(id);
            }

            try {
                if (id.intValue() == currentId)
                    factory.setCurrent(null, true);
            } catch (Exception e) {
                // Rethrows the failure from clearing the current item as-is, with no wrapping and
                // no checked-exception declaration.
                throw sneakyThrow(asThrown(e));
            }
        }

        String statement = query + "";
        int updated = 0;

        try {
            // Execution errors are logged as fatal with the statement, leaving updated at 0.
            updated = connection.createStatement(s, StatementMode.SIMPLE).executeUpdate(statement);
        } catch (Exception e) {
            Log.logger.fatal(stringTable[2] + e.getMessage() + stringTable[18] + statement);
        }

        // Logs the number of ids requested, not the number of rows affected.
        Log.logger.debug(stringTable[45] + list.size() + stringTable[0]);

        return updated;
    }

    public static boolean update(DbConnection connection, String s, PropertyMap df) {
        // Matches the row through the entry-25 (id) column.
        return DbQueries.update(connection, s, stringTable[48], stringTable[11], columnNames, stringTable[25], df);
    }

    public static boolean update(DbConnection connection, String s, ColorCapableTarget ge) {
        // A null target returns false before any conversion.
        if (ge == null)
            return false;

        // Runs only with assertions enabled (-ea); without them a target with id 1 is updated like
        // any other.
        assert ge.getId() != 1L;

        if (ge.getId() == 1L) {
        }

        if (ge.getId() == 1L) {
            assert Boolean.TRUE;
        }

        PropertyMap df = ge.toPropertyMap();
        return update(connection, s, df);
    }

    public static ResultSet select(DbConnection connection, String s, int i, boolean flag) {
        // Reads rows whose entry-27 column equals i as an INT value, passing the entry-25 column
        // and the flag through to DbQueries.
        return DbQueries.select(connection, s, stringTable[48], stringTable[11], columnNames, stringTable[27], Integer.valueOf(i), ColumnType.INT, flag, stringTable[25]);
    }

    /**
     * Returns null when the select yields no result set; otherwise a list, possibly empty, holding
     * one map per row with the target and its parent id.
     */
    public static List<PropertyMap> load(DbConnection connection, String s, int i) {
        List<PropertyMap> list = null;
        AppState.check();
        PropertyMap row;
        PropertyMap entry;
        ResultSet resultSet = select(connection, s, i, true);

        if (resultSet != null) {
            list = new ArrayList<>();
            // Reset only once a result set exists, so a failed select keeps the previous active
            // target.
            activeTarget = null;

            try {
                // An exception mid-loop is logged and stops reading, so the list keeps the rows
                // read so far; the result set is still closed below.
                while (resultSet.next()) {
                    row = readRow(resultSet);
                    ColorCapableTarget ge = ColorCapableTarget.fromPropertyMap(row);
                    // Every row's target goes to the cache before the active check.
                    cache(ge);

                    if (ge.isActive()) {
                        // When several rows are active, the last one read wins.
                        activeTarget = ge;
                    }

                    entry = new PropertyMap();
                    entry.put(stringTable[14], ge);
                    // The row's entry-3 column holds the parent id (see getColumnValue); a missing
                    // value makes the cast and unboxing throw, which the catch below logs.
                    entry.put(stringTable[37], Integer.valueOf(((Integer) row.get(stringTable[3])).intValue()));
                    list.add(entry);
                }
            } catch (Exception e) {
                Log.logger.fatal(stringTable[43] + e.getMessage());
            }

            try {
                resultSet.close();
            } catch (Exception e) {
                Log.logger.fatal(stringTable[33] + e.getMessage());
            }
        }

        return list;
    }

    /** Keeps a loaded target in the running context's cache, which the cache dialog lists. */
    private static void cache(ColorCapableTarget target) {
        AppContext4 context = AppContext4.getInstance();
        // With no running context the target is not cached.
        if (context != null) {
            context.getCachedTargets().add(target);
        }
    }

    public static PropertyMap readRow(ResultSet set) {
        // Reads the cursor's current row using the shared column list.
        return DbQueries.readRow(set, columnNames);
    }

    /**
     * Returns null, after logging an error, when the target has no item type; also null for any
     * column not handled below.
     */
    public static String getColumnValue(ColorCapableTarget ge, String column) {
        String flowFlag = DbConnection.getFlag();
        String value = null;
        ItemType itemType = AppHost.findType(ge);
        if (itemType == null) {
            Log.logger.error(stringTable[51] + ge.getName() + stringTable[29]);
            return null;
        }

        // column names are matched by hash code first, then by equals
        switch (column.hashCode()) {
            case -1528310836:
                if (column.equals(stringTable[38]))
                    value = new Timestamp(ge.getCreationDate().getTime()).toString();
                break;
            case -909688281:
                if (column.equals(stringTable[24]))
                    value = String.valueOf(ge.getOrder());
                break;
            case -757077946:
                if (column.equals(stringTable[49])) {
                    value = ge.getDescription();
                    if (value == null)
                        value = "";
                }
                break;
            case 2331:
                // For example, a column equal to entry 25 yields the id in decimal, so id 42 gives
                // "42".
                if (column.equals(stringTable[25]))
                    value = String.valueOf(ge.getId());
                break;
            case 2242268:
                if (column.equals(stringTable[10]))
                    value = String.valueOf(itemType.getGroup().getNumber());
                break;
            case 2388619:
                if (column.equals(stringTable[34])) {
                    value = ge.getName();
                    if (value == null)
                        value = "";
                }
                break;
            case 64304963:
                // Red, green and blue separated by single spaces, so an orange color gives "255
                // 128 0".
                if (column.equals(stringTable[46]))
                    value = String.valueOf(ge.getColor().getRed())
                            + " " + ge.getColor().getGreen()
                            + " " + ge.getColor().getBlue();
                break;
            case 180211188:
                if (column.equals(stringTable[20])) {
                    value = ge.getComment();
                    if (value == null)
                        value = "";
                }
                break;
            case 332622639:
                if (column.equals(stringTable[9]))
                    value = ge.getCategory().getKey();
                break;
            case 663487031:
                // A target without a parent reports 0.
                if (column.equals(stringTable[3]))
                    value = String.valueOf((ge.getParent() != null ? ge.getParent().getId() : 0L));
                break;
            case 1223038284:
                if (column.equals(stringTable[41])) {
                    Timestamp dateTimestamp;

                    // With no modification date, the creation date is used instead.
                    if (ge.getModificationDate() == null) {
                        dateTimestamp = new Timestamp(ge.getCreationDate().getTime());

                        if (flowFlag != null)
                            dateTimestamp = new Timestamp(ge.getModificationDate().getTime());
                    } else
                        dateTimestamp = new Timestamp(ge.getModificationDate().getTime());

                    value = dateTimestamp.toString();
                }
                break;
            case 1485465561:
                if (column.equals(stringTable[15]))
                    value = String.valueOf(ge.getLevel());
                break;
            case 2086966711:
                // Active targets give "1", inactive ones "0".
                if (column.equals(stringTable[6]))
                    value = String.valueOf(ge.isActive() ? 1 : 0);
                break;
            default:
                break;
        }

        return value;
    }

    /**
     * Applies the same column values to every listed target in one DbQueries call; a null or empty
     * list returns false without reading df.
     */
    public static boolean updateAll(DbConnection connection, String s, List<ColorCapableTarget> list, PropertyMap df) {
        String flowFlag = DbConnection.getFlag();

        if (list != null && list.size() != 0) {
            // Parallel arrays: columns[k] and values[k] come from the same map entry.
            String[] columns = new String[df.size()];
            String[] values = new String[df.size()];

            int counter = 0;

            Iterator<?> iterator = df.entrySet().iterator();
            // with the flag set, the first element is taken without checking hasNext()
            boolean checkNext = flowFlag == null;

            while (!checkNext || iterator.hasNext()) {
                checkNext = true;
                Map.Entry<?, ?> data = (Map.Entry<?, ?>) iterator.next();
                // Keys must be Strings, or the cast throws ClassCastException.
                String property = (String) data.getKey();
                // String.valueOf turns a null value into the text "null".
                String value = String.valueOf(data.getValue());
                columns[counter] = property;
                values[counter] = value;

                counter++;
            }

            String[] ids = new String[list.size()];

            counter = 0;

            Iterator<ColorCapableTarget> targets = list.iterator();
            checkNext = flowFlag == null;

            while (!checkNext || targets.hasNext()) {
                checkNext = true;
                // Targets are matched by id through the entry-25 column.
                ids[counter] = String.valueOf(targets.next().getId());
                counter++;
            }

            return DbQueries.updateRows(connection, s, stringTable[48], stringTable[11], columnNames, columns, values, stringTable[25], ids);
        } else
            return false;
    }

    /**
     * Wraps one target in a list for updateAll; a null target throws NullPointerException at the
     * id lookup.
     */
    public static boolean update(DbConnection connection, String s, ColorCapableTarget ge, PropertyMap df) {
        List<ColorCapableTarget> list = new ArrayList<>();
        list.add(ge);

        return updateAll(connection, s, list, df);
    }

    public static boolean exportToWorkbook(DbConnection connection, String s, XSSFWorkbook xSSFWorkbook) {
        // Writes the table's rows into the given workbook through DbQueries and returns its
        // result.
        return DbQueries.exportToWorkbook(connection, s, stringTable[48], stringTable[11], columnNames, xSSFWorkbook);
    }

    private static Exception asThrown(Exception e) {
        // Returns its argument unchanged.
        return e;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
