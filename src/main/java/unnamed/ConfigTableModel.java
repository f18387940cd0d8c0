/*
 * Supplies a fixed five-by-five grid to a Swing JTable, and takes its column titles, cell labels
 * and debug messages from a string table that a static initializer decodes once at class load. The
 * JTable reads cells through getValueAt and takes each column's type from the first row. It writes
 * edits back through setValueAt, which only columns two to four accept. Each write replaces the
 * cell and notifies listeners. When the shared context's debug flag is set, it also prints the
 * edit and the whole grid.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class ConfigTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;
    private String[] columnNames;
    /**
     * Cells are stored row by row, and each row holds three texts, then an Integer, then a
     * Boolean; getColumnClass relies on that order being the same in every row.
     */
    private Object[][] rows;

    final AppContext2 context;

    ConfigTableModel(AppContext2 appContext)
    {
        context = appContext;

        columnNames = new String[] {
                strings[18],
                strings[13],
                strings[22],
                strings[16],
                strings[15]
        };

        rows = new Object[][]{
                { strings[12], strings[23], strings[24],
                        new Integer(5), new Boolean(false) },
                { strings[11], strings[8], strings[4],
                        new Integer(3), new Boolean(true) },
                { strings[3], strings[10], strings[17],
                        new Integer(2), new Boolean(false) },
                { strings[20], strings[14], strings[25],
                        new Integer(20), new Boolean(true) },
                { strings[2], strings[1], strings[5],
                        new Integer(10), new Boolean(false) },
        };
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public int getRowCount()
    {
        return rows.length;
    }

    @Override
    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        return rows[row][col];
    }

    @Override
    public Class<? extends Object> getColumnClass(int c)
    {
        // Each column's type comes from row 0, so every row must keep the same type per column.
        // The Boolean in column 4 makes the JTable show check boxes there, and the Integer in
        // column 3 is edited as a number.
        return getValueAt(0, c).getClass();
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        // Columns 0 and 1 are read-only; columns 2, 3 and 4 accept edits.
        return col < 2 ? false : true;
    }

    @Override
    public void setValueAt(Object value, int row, int col)
    {
        // With debug on, value must not be null, because its class is printed here.
        if (context.debug)
            System.out.println(new StringBuilder(strings[9]).append(row)
                    .append("").append(col).append(strings[6]).append(value)
                    .append(strings[26]).append(value.getClass()).append("")
                    .toString());
        // The cell is stored before the event fires, so listeners that read the model back see the
        // new value.
        rows[row][col] = value;
        fireTableCellUpdated(row, col);

        if (context.debug)
        {
            System.out.println(strings[0]);
            dumpTable();
        }
    }

    // Debugging
    private void dumpTable()
    {
        String info = AppInfo2.getVersion();

        int nRows = getRowCount();
        int nCols = getColumnCount();

        for (int i = 0; i < nRows; i++)
        {
            System.out.print(new StringBuilder(strings[19]).append(i).append("")
                    .toString());

            for (int j = 0; j < nCols; j++)
            {
                System.out
                        .print(new StringBuilder(strings[7])
                                .append(rows[i][j]).toString());
            }

            System.out.println();
        }

        System.out.println(strings[21]);
    }

    private static final String[] strings;

    // Decodes the string table: two packed blocks, each a run of segments
    // (every segment after the first preceded by its length), XOR-ed with
    // a per-block key
    static
    {
        // Room for 27 entries; the two blocks together must not yield more segments, or the store
        // below runs past the array.
        String[] ss = new String[27];
        int i = 0;
        String s = "";
        int j = "".length();
        // k is the length of the segment about to be read, and l sits one before its start. The
        // l++ at the top of the loop steps onto the first char, or past the length char of later
        // segments.
        int k = 18;
        int l = -1;
        int key = 83;
        boolean secondBlock = false;

        while (!s.isEmpty())
        {
            l++;
            char ac[] = s.substring(l, l + k).toCharArray();
            int l2 = 0;
            do
            {
                char c = '\0';
                // Each char's mask is the block key XOR a char chosen by position mod 7. For
                // example, position 0 of the first block is XORed with 83 ^ 44 = 127, and so is
                // position 7.
                switch (l2 % 7)
                {
                case 0:
                    c = ',';
                    break;

                case 1:
                    c = '!';
                    break;

                case 2:
                    c = 'x';
                    break;

                case 3:
                    c = ']';
                    break;

                case 4:
                    c = 'S';
                    break;

                case 5:
                    c = '\004';
                    break;

                default:
                    c = '>';
                    break;
                }
                ac[l2] = (char) (ac[l2] ^ (key ^ c));
                l2++;
            }
            while (l2 < ac.length);

            ss[i++] = new String(ac).intern();
            l += k;
            // Trace: the first segment spans positions 0 to 17, so l becomes 18. The char at 18
            // gives the next length, and the next pass starts reading at 19.
            if (l < j)
            {
                k = s.charAt(l);
                continue;
            }

            if (secondBlock)
                break;

            // Once the first block is used up, the same loop restarts on the second block with its
            // own first length and key. The flag makes the loop stop after that block.
            s = "";
            j = "".length();
            k = 13;
            l = -1;
            key = 21;
            secondBlock = true;
        }

        strings = ss;
    }
}
