/*
 * Maps Record objects onto one database table through DbQueries helpers and direct JDBC
 * statements, taking each JDBC connection by name from dbConnection.connections. Every table name,
 * column name and SQL fragment comes from a string table built once in the static initializer, so
 * all fields and methods depend on that block running first. toRecordMap turns a record into a
 * PropertyMap row for the insert and upsert paths, while getFieldValue returns one field as a
 * string. A flag read through DbConnection.getFlag changes how executeStatements and recordExists
 * walk their data, and toRecordMap may call setFlag.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordStore {

    /**
     * Holds the decoded strings that every other field and method indexes into; it is filled once
     * by the static block and never reassigned.
     */
    private static final String[] stringTable;

    // Decodes the packed string table: two blocks of length-prefixed parts, XOR-masked per character
    static {
        // The table has a fixed size of 36, so the two blocks together must hold no more than 36
        // parts or the store at count++ throws ArrayIndexOutOfBoundsException during class
        // loading.
        String[] table = new String[36];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\b';
        // pos starts at -1 because each pass increments it before reading, which makes the first
        // part begin at index 0 and each later part start just after the length character that
        // precedes it.
        int pos = -1;
        int xorKey = 58;
        boolean lastBlock = false;
        while (packedLength > 0) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            for (int n = 0; n < chars.length; n++) {
                int mask;
                // The per-character mask cycles through seven values by position and is combined
                // with the block key, so the same character decodes differently depending on its
                // offset within the part and on which block it sits in.
                switch (n % 7) {
                    case 0:
                        mask = 114;
                        break;
                    case 1:
                        mask = 12;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 92;
                        break;
                    case 4:
                        mask = 14;
                        break;
                    case 5:
                        mask = 89;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (xorKey ^ mask));
            }
            // Interning lets callers compare these names by reference as well as with equals.
            table[count++] = new String(chars).intern();
            pos += partLength;
            // When characters remain, the character at pos is read as the length of the next part,
            // and the next pass skips over it through pos++.
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            // Only two blocks exist: after the second is used up the loop ends, otherwise the
            // state is reset for the second block, which uses its own key.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\b';
            pos = -1;
            xorKey = 17;
            lastBlock = true;
        }
        stringTable = table;
    }

    /**
     * Declared after the static block, so these fields read the finished table; moved above it,
     * they would read a table that is not yet built.
     */
    private static final String TYPE_KEY = stringTable[26];
    private static final String CODE_KEY = stringTable[32];
    /**
     * Not final: all DbQueries calls share this array, so reassigning or changing an entry alters
     * the column list for every method in the class.
     */
    private static String[] COLUMNS = new String[]{
            CODE_KEY,
            stringTable[8],
            stringTable[13],
            stringTable[27],
            stringTable[3],
            stringTable[22],
            stringTable[5],
            stringTable[25],
            stringTable[10],
            stringTable[22],
            stringTable[1],
            stringTable[24],
            stringTable[19],
            stringTable[14],
            stringTable[34],
            stringTable[20],
            stringTable[29],
            stringTable[22],
            stringTable[23],
            stringTable[22]
    };

    /**
     * Calls createTable with CODE_KEY as the key column, then createIndex on two columns; only the
     * result of the last createIndex call is returned, and the two earlier results are discarded.
     */
    public static boolean clearRecords(DbConnection dbConnection, String str) {
        DbQueries.createTable(dbConnection, str, stringTable[31], TYPE_KEY, COLUMNS, new String[]{CODE_KEY});
        DbQueries.createIndex(dbConnection, str, stringTable[31], TYPE_KEY, COLUMNS, stringTable[29]);
        return DbQueries.createIndex(dbConnection, str, stringTable[31], TYPE_KEY, COLUMNS, stringTable[23]);
    }

    public static void removeRecords(DbConnection dbConnection, String str) {
        DbQueries.setPrimaryKey(dbConnection, str, stringTable[31], TYPE_KEY, COLUMNS, CODE_KEY);
    }

    /**
     * Wraps the single record in a one-element list, so a null record reaches executeBatchUpdate
     * as a list whose only entry is skipped.
     */
    public static int updateOne(DbConnection dbConnection, String tableName, Record record) {
        return executeBatchUpdate(dbConnection, tableName, StringUtils.asList((Object[]) new Record[]{record}));
    }

    @Deprecated
    public static int executeStatements(DbConnection dbConnection, String str, List<Record> collection) {
        // The flag is read before the empty check and, when not null, changes how many parameters
        // the statement gets.
        String bS = DbConnection.getFlag();
        if (StringUtils.isEmpty(collection)) {
            return 0;
        }
        StringBuilder sb = new StringBuilder(stringTable[33]);
        List<String> values = new ArrayList<String>();
        boolean first = true;
        for (Record record : collection) {
            // Example: for codes A and B with a null flag, the SQL receives "?,?" and values is
            // [A, B]; with a non-null flag it receives "?,?,?" and values is [A, A, B].
            String placeholder = new StringBuilder("").append("?").append("").toString();
            String code = record.getCode();
            if (first) {
                first = false;
                sb.append(placeholder);
                values.add(code);
                // with the flag set, the first value is appended a second time below
                if (bS == null) {
                    continue;
                }
            }
            sb.append(new StringBuilder(",").append(placeholder).toString());
            values.add(code);
        }
        sb.append("");
        String sql = sb.toString();
        int i = 0;
        // The connection lookup sits inside the resource expression, so a missing connection name
        // throws inside the try, is logged, and the method returns 0.
        try (PreparedStatement prepareStatement = dbConnection.connections.get(str).prepareStatement(sql)) {
            for (int i2 = 0; i2 < values.size(); i2++) {
                prepareStatement.setString(i2 + 1, values.get(i2));
            }
            // Returns the updated row count from executeUpdate; any failure leaves i at 0.
            i = prepareStatement.executeUpdate();
        } catch (Exception e) {
            Log.logger.fatal(new StringBuilder(stringTable[17]).append(e.getMessage()).toString());
        }
        return i;
    }

    public static int executeBatchUpdate(DbConnection dbConnection, String str, List<Record> collection) {
        DbConnection.getFlag();
        // An empty or null list returns 0 before any SQL is built or any connection is touched.
        if (StringUtils.isEmpty(collection)) {
            return 0;
        }
        StringBuilder sb = new StringBuilder(stringTable[30]);
        List placeholders = new ArrayList(collection.size());
        for (Record record : collection) {
            if (record != null) {
                placeholders.add("?");
            }
        }
        // Placeholders are joined with a separator from the table. Example: records [r1, null, r3]
        // give two placeholders, and r1 and r3 are bound to parameters 1 and 2.
        sb.append(new StringBuilder(String.valueOf(String.join(stringTable[12], placeholders))).append("").toString());
        String sql = sb.toString();
        int i = 0;
        Connection connection = dbConnection.connections.get(str);
        // Exceptions from the lookup, prepare, binding or execution are all caught below and
        // logged as fatal, so callers see 0 instead of an exception.
        try (PreparedStatement prepareStatement = connection.prepareStatement(sql)) {
            // placeholders exist only for non-null records, so parameters are numbered separately
            int parameterIndex = 1;
            for (int i2 = 0; i2 < collection.size(); i2++) {
                if (collection.get(i2) != null) {
                    prepareStatement.setString(parameterIndex++, collection.get(i2).getCode());
                }
            }
            i = prepareStatement.executeUpdate();
        } catch (Exception e) {
            Log.logger.fatal(new StringBuilder(stringTable[7]).append(e.getMessage()).toString());
        }
        return i;
    }

    public static boolean upsertRecords(DbConnection dbConnection, String str, ArrayList<Record> collection, PropertyMap properties) {
        DbConnection.getFlag();
        // Returns false when there are no records, without calling DbQueries.
        if (StringUtils.isEmpty(collection)) {
            return false;
        }
        String[] columns = new String[properties.size()];
        String[] values = new String[properties.size()];
        int i = 0;
        // Copies the properties into parallel column and value arrays in key order. String.valueOf
        // turns a null property value into the text "null".
        for (int i3 = 0; i3 < properties.size(); i3++) {
            String column = properties.keyAt(i3);
            String value = String.valueOf(properties.get(column));
            columns[i] = column;
            values[i] = value;
            i++;
        }
        String[] codes = new String[collection.size()];
        int i2 = 0;
        Iterator<Record> it = collection.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            // getCode is called on each entry, so the collection must not contain null records,
            // and a null code becomes the text "null".
            String code = new StringBuilder("").append(it.next().getCode()).append("").toString();
            codes[i2] = code;
            i2++;
        }
        // Every record's code ends up in codes, and DbQueries.updateRows matches rows on CODE_KEY
        // against those codes.
        return DbQueries.updateRows(dbConnection, str, stringTable[31], TYPE_KEY, COLUMNS, columns, values, CODE_KEY, codes);
    }

    public static boolean upsertRecord(DbConnection dBConnection, String str, Record record, PropertyMap properties) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(record);
        return upsertRecords(dBConnection, str, arrayList, properties);
    }

    /**
     * Converts the record with toRecordMap, so a record that toRecordMap cannot handle fails here
     * before any database call.
     */
    public static boolean containsRecord(DbConnection dBConnection, String str, Record record) {
        return containsMatch(dBConnection, str, toRecordMap(record));
    }

    /**
     * Passes CODE_KEY to DbQueries.upsert as the key column; the boolean result comes straight
     * from that call.
     */
    public static boolean containsMatch(DbConnection dbConnection, String tablename, PropertyMap properties) {
        return DbQueries.upsert(dbConnection, tablename, TYPE_KEY, COLUMNS, CODE_KEY, properties);
    }

    /**
     * hasMatch and hasRecord both call DbQueries.insert; hasRecord only converts its record
     * through toRecordMap first.
     */
    public static boolean hasMatch(DbConnection dbConnection, String tablename, PropertyMap pm) {
        return DbQueries.insert(dbConnection, tablename, TYPE_KEY, COLUMNS, pm);
    }

    public static boolean hasRecord(DbConnection dbConnection, String tablename, Record record) {
        return DbQueries.insert(dbConnection, tablename, TYPE_KEY, COLUMNS, toRecordMap(record));
    }

    public static ResultSet queryRecords(DbConnection dbConnection, String str, String colName, Object obj, ColumnType columnType, boolean uuid) {
        // Uses a different table name, key and final argument from queryRecordsExact, though both
        // use the same COLUMNS list.
        return DbQueries.select(dbConnection, str, stringTable[35], stringTable[2], COLUMNS, colName, obj, columnType, uuid, stringTable[15]);
    }

    public static ResultSet queryRecordsExact(DbConnection dbConnection, String str, String colName, Object obj, ColumnType columnType, boolean uuid) {
        // The last argument is CODE_KEY, the same key column that clearRecords and removeRecords
        // pass to DbQueries.
        return DbQueries.select(dbConnection, str, stringTable[31], TYPE_KEY, COLUMNS, colName, obj, columnType, uuid, CODE_KEY);
    }

    public static boolean recordExists(DbConnection dbConnection, String tableName, Record record) {
        String bS = DbConnection.getFlag();
        // Looks up rows by the record's code in the CODE_KEY column as a plain string, with the
        // uuid option off.
        ResultSet queryRecordsExact = queryRecordsExact(dbConnection, tableName, stringTable[32], record.getCode(), ColumnType.STRING, false);
        int i = 0;
        // A null result set means no match, and a failure while reading is logged at debug level
        // and leaves the count reached so far, so the method returns false instead of throwing.
        if (queryRecordsExact != null) {
            try {
                // with the flag set, the first row is counted as the cursor reads it
                if (bS != null && queryRecordsExact.next()) {
                    i++;
                }
                while (queryRecordsExact.next()) {
                    i++;
                }
            } catch (Exception e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        }
        // Only whether at least one row was read matters; the exact count is discarded.
        return i != 0;
    }

    public static PropertyMap readRow(ResultSet resultSet) {
        // Reads the current row only; the caller positions the cursor with next before each call.
        return DbQueries.readRow(resultSet, COLUMNS);
    }

    public static String getFieldValue(Record record, String str) {
        Metadata metadata = record.getOwner().getMetadata();
        String str2 = null;
        char c = 65535;
        // Each hash case confirms the key with equals, so a hash collision alone selects no
        // branch; an unmatched key leaves c at 65535, skips the second switch and the method
        // returns null.
        switch (str.hashCode()) {
            case -1528310836:
                if (str.equals(stringTable[28])) {
                    c = 3;
                    break;
                }
                break;
            case -909688281:
                if (str.equals(stringTable[9])) {
                    c = 5;
                    break;
                }
                break;
            case -757077946:
                if (str.equals(stringTable[11])) {
                    c = 6;
                    break;
                }
                break;
            case 2388619:
                if (str.equals(CODE_KEY)) {
                    c = 0;
                    break;
                }
                break;
            case 47858183:
                if (str.equals(stringTable[18])) {
                    c = 7;
                    break;
                }
                break;
            case 180211188:
                if (str.equals(stringTable[4])) {
                    c = 1;
                    break;
                }
                break;
            case 332622639:
                if (str.equals(stringTable[0])) {
                    c = 4;
                    break;
                }
                break;
            case 460497107:
                if (str.equals(stringTable[21])) {
                    c = '\b';
                    break;
                }
                break;
            case 759388801:
                if (str.equals(stringTable[16])) {
                    c = 2;
                    break;
                }
                break;
            case 1458602441:
                if (str.equals(stringTable[6])) {
                    c = '\t';
                    break;
                }
                break;
        }
        // Text fields fall back to an empty string when null, but the date and count branches
        // always produce text, and the kind, identifier and source branches call methods on their
        // objects first, so those objects must not be null.
        switch (c) {
            case 0:
                str2 = record.getCode();
                if (str2 == null) {
                    str2 = "";
                    break;
                }
                break;
            case 1:
                str2 = record.getName();
                if (str2 == null) {
                    str2 = "";
                    break;
                }
                break;
            case 2:
                str2 = record.getKind().toString();
                if (str2 == null) {
                    str2 = "";
                    break;
                }
                break;
            case 3:
                // The date is rendered through Timestamp.toString, which has the JDBC timestamp
                // form yyyy-mm-dd hh:mm:ss.fffffffff.
                str2 = new Timestamp(record.getDate().getTime()).toString();
                break;
            case 4:
                str2 = record.getSource().getId();
                if (str2 == null) {
                    str2 = "";
                    break;
                }
                break;
            case 5:
                str2 = String.valueOf(record.getCount());
                break;
            case 6:
                str2 = record.getDescription();
                if (str2 == null) {
                    str2 = "";
                    break;
                }
                break;
            case 7:
                str2 = record.getIdentifier().toString();
                if (str2 == null) {
                    str2 = "";
                    break;
                }
                break;
            case '\b':
                str2 = record.getNotes();
                if (str2 == null) {
                    str2 = "";
                }
                break;
            case '\t':
                // The only branch that reads from the owner's metadata rather than from the record
                // itself; metadata is fetched before the switch even when another branch is taken.
                str2 = metadata.getLabel();
                if (str2 == null) {
                    str2 = "";
                    break;
                }
                break;
        }
        return str2;
    }

    public static PropertyMap toRecordMap(Record record) {
        Metadata metadata = record.getOwner().getMetadata();
        PropertyMap pm = new PropertyMap();
        DbConnection.getFlag();
        // Kind and count go in as objects, not strings; only the source id gets an empty-string
        // default, so other null getters store null values.
        pm.put(CODE_KEY, record.getCode());
        pm.put(stringTable[13], record.getKind());
        pm.put(stringTable[3], metadata.getType().toString());
        pm.put(stringTable[5], record.getName());
        pm.put(stringTable[10], record.getDescription());
        pm.put(stringTable[1], Integer.valueOf(record.getCount()));
        // Converting to Timestamp keeps millisecond precision for the JDBC layer; a null date
        // throws here.
        pm.put(stringTable[19], new Timestamp(record.getDate().getTime()));
        String sourceId = record.getSource().getId();
        if (sourceId == null) {
            sourceId = "";
        }
        pm.put(stringTable[34], sourceId);
        pm.put(stringTable[29], record.getIdentifier().toString());
        pm.put(stringTable[23], record.getNotes());
        // When no ErrorReporter instance exists, the shared DbConnection flag is set to an empty
        // string, which is the value executeStatements and recordExists test through getFlag.
        if (ErrorReporter.getInstance() == null) {
            DbConnection.setFlag("");
        }
        return pm;
    }

    public static boolean importWorkbook(DbConnection dbConnection, String tableName, XSSFWorkbook wb) {
        // Passes the same table name, key and column list as the other write methods, so workbook
        // columns are matched against COLUMNS.
        return DbQueries.importWorkbook(dbConnection, tableName, stringTable[31], TYPE_KEY, COLUMNS, wb);
    }

}
