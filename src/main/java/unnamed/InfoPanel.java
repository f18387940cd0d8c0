/*
 * Shows a property sheet for one selected FileNode inside a Swing panel, rebuilding its rows
 * whenever the node, the owner's view mode or the model changes. The constructor loads status
 * icons, registers for model events and calls rebuild. rebuild clears contentPanel, works out the
 * status icons from the node's state, and picks one populate method by the node's kind. It then
 * calls buildSummaryPanel to add a value table with per-property status icons, and sometimes
 * buildDetailPanel. All labels and layout constraints come from the shared STRINGS table, so every
 * row builder depends on the static initializer having filled it first.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

/**
 * The panel is also a ModelListener, so events from the event bus and from the owning view both
 * land in onModelChanged. Every display path ends in the add* helpers, which append labels to
 * contentPanel.
 */
public class InfoPanel extends JPanel implements ModelListener {

    /**
     * Set once in the static initializer from entry 120 of STRINGS, after the table has been
     * filled.
     */
    private static final String versionTag;

    /**
     * Status icons loaded in the constructor. They stay null if IconLoader throws before their
     * turn, because the load stops at the first failure.
     */
    private ImageIcon iconNeutral;
    private ImageIcon iconOk;

    private ImageIcon iconWarning;
    private ImageIcon iconError;

    private ImageIcon iconPending;
    private ImageIcon iconDone;
    /**
     * Null marker for "no icon". Status cells compare against it by reference and leave the label
     * empty when it matches, so a status other than 0 or 1 shows a blank cell.
     */
    private ImageIcon iconNone = null;

    /**
     * Every row lives in this inner panel. rebuild empties it and gives it a new MigLayout each
     * time, so rows from an earlier node never stay behind.
     */
    private javax.swing.JPanel contentPanel = new javax.swing.JPanel();

    /**
     * The node being shown. When it is null, rebuild stops after resetting the layout and leaves
     * the panel empty.
     */
    private FileNode target = null;

    /**
     * Only applyStyles touches this kit, by adding rules to its style sheet.
     */
    private HTMLEditorKit htmlKit = new HTMLEditorKit();

    /**
     * Supplies the view mode that rebuild passes on to the node's queries. When it is null,
     * rebuild returns at once and the panel is never filled.
     */
    private ParentView owner = null;

    /**
     * These initializers run before the constructor loads the icons, so all five fields start out
     * null. rebuild sets them from the node's state before any populate method reads them. A field
     * that rebuild's switches do not reach keeps its previous value.
     */
    private ImageIcon overallIcon = iconError;
    private ImageIcon stateIcon = iconError;
    private ImageIcon modeIcon = iconNeutral;
    private ImageIcon countIcon = iconNeutral;
    private ImageIcon otherIcon = iconNeutral;

    /**
     * Set by rebuild from the view mode on every pass. Only populateAdvanced shows it.
     */
    private String title;

    /**
     * Holds 171 entries, indexed by number throughout the class for labels, property names, kinds
     * and MigLayout constraints.
     */
    private static final String[] STRINGS;

    // decodes the string table
    static {
        // The table has a fixed size of 171. The decoded chunks fill it in order, so each index is
        // the position of a chunk across both passes.
        String[] table = new String[171];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // Length of the first chunk. Each later length is read from the character just after the
        // chunk before it.
        int chunkLength = 17;
        int pos = -1;
        // Pass key. Each character is XORed with key ^ mask, so changing either one changes every
        // decoded entry.
        int key = 56;
        boolean lastBlob = false;
        // The loop runs while the current blob has characters. An empty blob skips the first pass.
        while (blobLength > 0) {
            // pos starts at -1 and, after each chunk, points at the length character. Incrementing
            // it steps past that character to the first character of the chunk.
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with the character's position in the chunk, period 7. For
                // example, index 9 gives 9 % 7 = 2, so mask 54, and with key 56 the XOR value is
                // 56 ^ 54 = 14.
                switch (index % 7) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 54;
                        break;
                    case 3:
                        mask = 10;
                        break;
                    case 4:
                        mask = 20;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                // Applying the same XOR again would restore the input, so the stored text and the
                // table are tied to this exact key and mask sequence.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded entries the same String instance.
            table[count++] = new String(chars).intern();
            // If more characters remain after this chunk, the character at pos gives the next
            // chunk's length. The loop then continues, and its pos++ steps past that length
            // character.
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            // When the second blob is also used up, decoding ends.
            if (lastBlob) {
                break;
            }
            // Switches to the second blob with its own first-chunk length of 3 and key 121. The
            // lastBlob flag stops the loop after this blob.
            blob = "";
            blobLength = "".length();
            chunkLength = 3;
            pos = -1;
            key = 121;
            lastBlob = true;
        }
        // STRINGS is assigned only after both passes, so versionTag on the next line reads the
        // completed table.
        STRINGS = table;
        versionTag = STRINGS[120];
    }

    /**
     * Wires the panel to the event bus and to parentView, loads the icons, and installs
     * contentPanel under a MigLayout. It then runs a first rebuild. headingLabel and mainFrame are
     * not used here.
     */
    public InfoPanel(String headingLabel, MainFrame mainFrame, ParentView parentView) {

        owner = parentView;

        // Registering before the icons load means an event that arrives during construction can
        // reach rebuild while icons are still null.
        AppContext3.getEventBus().register(this);
        
        // Registers for the owner's events only when there is an owner. Without one, rebuild never
        // draws anything anyway.
        if (owner != null) {
            owner.addListener(this);
        }

        // The icons below are loaded from this directory at size 16.
        String dir = STRINGS[1];

        // All six icons share one try, so a failure leaves that icon and every later one null, and
        // it is only logged. addIconRow then cannot tell icons apart by colour.
        try {
            iconPending = IconLoader.load(dir, STRINGS[84], 16);
            iconNeutral = IconLoader.load(dir, STRINGS[168], 16);
            iconOk = IconLoader.load(dir, STRINGS[25], 16);
            iconWarning = IconLoader.load(dir, STRINGS[74], 16);
            iconError = IconLoader.load(dir, STRINGS[102], 16);
            iconDone = IconLoader.load(dir, STRINGS[151], 16);
        } catch (Exception e) {
            Log.logger.error(STRINGS[146] + e.getMessage());
        }

        // The outer layout holds only contentPanel. Every row goes into contentPanel's own layout,
        // which rebuild sets.
        setLayout(new net.miginfocom.swing.MigLayout(STRINGS[107]));
        add(contentPanel, STRINGS[69]);

        target = null;
        
        // Resizing is handled by a ResizeListener built with this panel.
        addComponentListener(new ResizeListener(this));

        // The first rebuild is guarded, so a failure while drawing only logs and does not stop
        // construction. Later rebuilds called through refresh, setModel or onModelChanged are not
        // guarded here.
        try {
            rebuild();
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }

    }

    /**
     * Redraws for the current target, for example after the owner's view mode changes.
     */
    public void refresh() {
        rebuild();
    }

    /**
     * Replaces the shown node and redraws at once. Passing null empties the panel as long as there
     * is an owner.
     */
    public void setModel(FileNode node) {
        target = node;
        rebuild();
    }

    /**
     * Fills the rows for one node kind: the primary value, the type name, two optional properties
     * when present, then four status icon rows. It is the only populate method that catches its
     * own exceptions, so a failing row here leaves the rows already added.
     */
    private void populateSummary() {

        try {

            addRow(STRINGS[5], target.getPrimaryValue());
            addRow(STRINGS[110], target.getTypeName());
            
            // The property is read twice, once for the null check and once for the text. toString
            // is only reached when the first read was not null.
            if (target.getProperty(STRINGS[94]) != null) {
                addRow(Messages.get(STRINGS[40]),
                        (target.getProperty(STRINGS[94])).toString());
            }

            if (target.getProperty(STRINGS[164]) != null) {
                addTextRow(Messages.get(STRINGS[141]),
                        (target.getProperty(STRINGS[164])).toString(), 2, true);
            }
            
            addIconRow(Messages.get(STRINGS[147]), overallIcon);
            
            addIconRow(Messages.get(STRINGS[122]), stateIcon);
            
            addIconRow(Messages.get(STRINGS[72]), modeIcon);
            // The last icon row passes both an icon index (2) and the highlight flag, so its
            // constraint gets both suffixes.
            addIconRow(Messages.get(STRINGS[51]), countIcon, 2, true);

        } catch (Exception e) {
            Log.logger.error(Log.describe(e));

        }

    }

    /**
     * Like populateSummary but with only two icon rows, and without its own try. An exception here
     * propagates to rebuild's caller.
     */
    private void populateDetails() {

        addRow(STRINGS[5], target.getPrimaryValue());
        addRow(STRINGS[110], target.getTypeName());
        
        if (target.getProperty(STRINGS[94]) != null) {
            addRow(Messages.get(STRINGS[40]),
                    (target.getProperty(STRINGS[94])).toString());
        }

        if (target.getProperty(STRINGS[164]) != null) {
            addTextRow(Messages.get(STRINGS[141]),
                    (target.getProperty(STRINGS[164])).toString(), 2, true);
        }
        
        addIconRow(Messages.get(STRINGS[147]), overallIcon);
        
        addIconRow(Messages.get(STRINGS[51]), countIcon, true);

    }

    /**
     * Shows the same fields under different label keys, plus the otherIcon row. Objects.toString
     * with a null default passes null to addTextRow, which turns it into an empty value.
     */
    private void populateExtended() {

        addRow(STRINGS[82], target.getPrimaryValue());
        addRow(STRINGS[161], target.getTypeName());
        
        if (target.getProperty(STRINGS[108]) != null) {
            addRow(Messages.get(STRINGS[45]),
                    java.util.Objects.toString(target.getProperty(STRINGS[94]), null));
        }
        
        if (target.getProperty(STRINGS[140]) != null) {
            addTextRow(Messages.get(STRINGS[64]),
                    java.util.Objects.toString(target.getProperty(STRINGS[164]), null), 2, true);
        }
        
        addIconRow(Messages.get(STRINGS[119]), overallIcon);
        
        addIconRow(Messages.get(STRINGS[98]), countIcon, true);
        
        addIconRow(Messages.get(STRINGS[58]), otherIcon, true);
        
    }

    /**
     * Like populateDetails, plus an otherIcon row, which rebuild sets from getCount.
     */
    private void populateCounts() {

        addRow(STRINGS[5], target.getPrimaryValue());
        addRow(STRINGS[110], target.getTypeName());
        
        if (target.getProperty(STRINGS[94]) != null) {
            addRow(Messages.get(STRINGS[40]), (target.getProperty(STRINGS[94])).toString());
        }

        if (target.getProperty(STRINGS[164]) != null) {
            addTextRow(Messages.get(STRINGS[141]),
                    (target.getProperty(STRINGS[164])).toString(), 2, true);
        }

        addIconRow(Messages.get(STRINGS[147]), overallIcon);
        
        addIconRow(Messages.get(STRINGS[51]), countIcon, true);
        
        addIconRow(Messages.get(STRINGS[144]), otherIcon, true);

    }

    /**
     * Shows the panel title and the state icon, in addition to the common rows. Each property
     * value is cast to String, so a non-String value throws ClassCastException out of rebuild.
     */
    private void populateAdvanced() {

        addRow(STRINGS[5], target.getPrimaryValue());
        addRow(STRINGS[110], target.getTypeName());
        
        if (target.getProperty(STRINGS[123]) != null) {
            addRow(Messages.get(STRINGS[75]),
                    (String) (target.getProperty(STRINGS[78])));
        }

        if (target.getProperty(STRINGS[100]) != null) {
            addRow(Messages.get(STRINGS[101]),
                    (String) (target.getProperty(STRINGS[47])));
        }

        if (target.getProperty(STRINGS[93]) != null) {
            addRow(Messages.get(STRINGS[77]),
                    (String) (target.getProperty(STRINGS[79])),
                    true);
        }

        // title was set by rebuild from the view mode just before this method runs.
        addRow(Messages.get(STRINGS[81]), title);
        addIconRow(Messages.get(STRINGS[147]), overallIcon);
        addIconRow(Messages.get(STRINGS[56]), stateIcon, 2);
        addIconRow(Messages.get(STRINGS[51]), countIcon, 2, true);

    }

    /**
     * Adds one heading/value pair to contentPanel. The heading is bold, right-aligned and open on
     * its right edge, and the value is open on its left edge, so the two borders join into one
     * box. The value's constraint is a base string plus optional suffixes for highlight and icon
     * index.
     */
    private void addTextRow(String head, String val, int iconID,
            boolean highlite) {

        try {

            javax.swing.JLabel headingLabel = new javax.swing.JLabel("");

            javax.swing.JLabel valueLabel = new javax.swing.JLabel("");

            String constraints = "";

            // A null value is shown as an empty cell. Without this, the leading space plus null
            // would show the literal text "null".
            if (val == null) {
                val = "";
            }

            headingLabel.setText(head);
            headingLabel.setOpaque(true);
            headingLabel.setBackground(new Color(240, 240, 240));
            headingLabel.setBorder(javax.swing.BorderFactory.createMatteBorder(
                    1, 1, 1, 0, java.awt.Color.gray));
            headingLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
            makeBold(headingLabel);
            contentPanel.add(headingLabel, STRINGS[65]);

            // The leading space keeps the value away from the shared border.
            valueLabel.setText(" " + val);
            valueLabel.setBorder(javax.swing.BorderFactory.createMatteBorder(1,
                    0, 1, 1, java.awt.Color.gray));
            valueLabel.setOpaque(true);
            valueLabel.setBackground(new java.awt.Color(240, 240, 240));

            // The highlight suffix comes before the icon suffix here. addIconRow appends them in
            // the opposite order.
            if (highlite) {
                constraints = constraints + STRINGS[3];
            }

            // An index of 0 or less adds no icon suffix. The two-argument addRow always passes 0.
            if (iconID > 0) {
                constraints = constraints + STRINGS[114] + iconID;
            }

            contentPanel.add(valueLabel, STRINGS[24] + constraints);

        } catch (Exception e) {
            Log.logger.error(Log.describe(e));

        }

    }

    /**
     * Plain text row with no highlight and no icon index. The try only catches what addTextRow
     * lets through, and addTextRow already catches its own exceptions.
     */
    private void addRow(String head, String val) {

        try {
            addTextRow(head, val, 0, false);

        } catch (Exception e) {
            Log.logger.error(Log.describe(e));

        }

    }

    private void addRow(String head, String val, boolean highlite) {
        addTextRow(head, val, 0, highlite);
    }

    /**
     * Adds a heading plus an icon cell. Both cells share a background colour chosen by comparing
     * the icon by reference with the loaded status icons: red tint for error, green for OK, yellow
     * for warning, and light grey otherwise.
     */
    private void addIconRow(String head, ImageIcon icon, int iconID,
            boolean highlite) {

        javax.swing.JLabel headingLabel = new javax.swing.JLabel();

        javax.swing.JLabel iconLabel = new javax.swing.JLabel();

        String constraints = "";
        headingLabel.setText(head);
        headingLabel.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1,
                1, 0, java.awt.Color.gray));
        headingLabel.setHorizontalAlignment(
                javax.swing.SwingConstants.TRAILING);
        headingLabel.setOpaque(true);

        // Default grey, kept for the pending, done, neutral and null icons.
        Color bgColor = new Color(240, 240, 240);

        makeBold(headingLabel);
        contentPanel.add(headingLabel, STRINGS[4]);

        iconLabel.setIcon(icon);
        iconLabel.setOpaque(true);

        // These are reference comparisons, so only the exact ImageIcon instances loaded in the
        // constructor select a tint.
        if (icon == iconError) {
            bgColor = new Color(255, 220, 220);
        }

        if (icon == iconOk) {
            bgColor = new Color(230, 255, 230);
        }

        if (icon == iconWarning) {
            bgColor = new Color(255, 255, 230);
        }

        headingLabel.setBackground(bgColor);

        iconLabel.setBackground(bgColor);

        iconLabel.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1,
                1, java.awt.Color.gray));

        // The icon-index suffix is appended before the highlight suffix, in the opposite order to
        // addTextRow.
        if (iconID > 0) {
            constraints = constraints + STRINGS[142] + iconID;
        }

        if (highlite) {
            constraints = constraints + STRINGS[46];
        }

        contentPanel.add(iconLabel, STRINGS[152] + constraints);

    }

    /**
     * Icon row with no index and no highlight.
     */
    private void addIconRow(String head, ImageIcon icon) {
        addIconRow(head, icon, 0, false);

    }

    /**
     * Icon row with highlight only.
     */
    private void addIconRow(String head, ImageIcon icon, boolean highlite) {
        addIconRow(head, icon, 0, highlite);

    }

    /**
     * Icon row with an index only.
     */
    private void addIconRow(String head, ImageIcon icon, int iconID) {
        addIconRow(head, icon, iconID, false);

    }

    /**
     * Adds each rule to the kit's style sheet in array order, so a later rule can override an
     * earlier one for the same selector.
     */
    public void applyStyles(String[] rules) {
        StyleSheet styles = htmlKit.getStyleSheet();
        for (String rule : rules) {
            styles.addRule(rule);
        }
    }

    /**
     * Adds a five-column header row to contentPanel, then one addValueRow row for each property
     * group the node belongs to. AppSettings.matchesGroupFor decides membership, and the order of
     * the checks below fixes the row order. The headers are added even when target is null. Each
     * addValueRow call returns the same panel it was given, so reassigning contentPanel keeps the
     * same object.
     */
    private JPanel buildSummaryPanel(int viewState, int recursionMode) {

        JLabel headingOne = new JLabel();
        JLabel headingTwo = new JLabel();
        JLabel headingThree = new JLabel();
        JLabel headingFour = new JLabel();
        JLabel headingFive = new JLabel();

        // All headers derive their font from the first label's default font.
        Font fnt = headingOne.getFont();

        styleHeading(headingOne, fnt, STRINGS[48]);
        styleHeading(headingTwo, fnt, STRINGS[155]);
        styleHeading(headingThree, fnt, STRINGS[157]);
        styleHeading(headingFour, fnt, STRINGS[162]);
        styleHeading(headingFive, fnt, STRINGS[57]);

        // The first four headers share one constraint, and the fifth gets a different one, which
        // ends the header row.
        contentPanel.add(headingOne, STRINGS[34]);
        contentPanel.add(headingTwo, STRINGS[34]);
        contentPanel.add(headingThree, STRINGS[34]);
        contentPanel.add(headingFour, STRINGS[34]);
        contentPanel.add(headingFive, STRINGS[7]);

        // Returns with only the header row when no node is set.
        if (target == null) // safety check
        {
            return contentPanel;
        }

        String objType = target.getKind();

        if (AppSettings.matchesGroupFor(STRINGS[32], target)) {
            contentPanel = addValueRow(STRINGS[60], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[42], target)) {
            contentPanel = addValueRow(STRINGS[148], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[38], target)) {
            contentPanel = addValueRow(STRINGS[165], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[87], target)) {
            contentPanel = addValueRow(STRINGS[2], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[135], target)) {
            contentPanel = addValueRow(STRINGS[50], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[15], target)) {
            contentPanel = addValueRow(STRINGS[116], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[96], target)) {
            contentPanel = addValueRow(STRINGS[10], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[145], target)) {
            contentPanel = addValueRow(STRINGS[21], viewState, recursionMode,
                    contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[6], target)) {
            contentPanel = addValueRow(STRINGS[128], viewState, recursionMode,
                    contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[76], target)) {
            contentPanel = addValueRow(STRINGS[90], viewState, recursionMode,
                    contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[169], target)) {
            contentPanel = addValueRow(STRINGS[129], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[111], target)) {
            contentPanel = addValueRow(STRINGS[106], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[8], target)) {
            contentPanel = addValueRow(STRINGS[59], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[153], target)) {
            contentPanel = addValueRow(STRINGS[91], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[19], target)) {
            contentPanel = addValueRow(STRINGS[159], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[89], target)) {
            contentPanel = addValueRow(STRINGS[54], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[61], target)) {
            contentPanel = addValueRow(STRINGS[14], viewState,
                    recursionMode, contentPanel);
        }

        // For two node kinds, compared without case, two extra value rows are always added,
        // whatever groups the node is in.
        if ((objType.equalsIgnoreCase(STRINGS[44])) || (objType.equalsIgnoreCase(STRINGS[99]))) {

            contentPanel = addValueRow(STRINGS[29], viewState,
                    recursionMode, contentPanel);

            contentPanel = addValueRow(STRINGS[83], viewState,
                    recursionMode, contentPanel);

        }

        if (AppSettings.matchesGroupFor(STRINGS[160], target)) {
            contentPanel = addValueRow(STRINGS[130], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[20], target)) {
            contentPanel = addValueRow(STRINGS[31], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[112], target)) {
            contentPanel = addValueRow(STRINGS[18], viewState,
                    recursionMode, contentPanel);
        }

        if (AppSettings.matchesGroupFor(STRINGS[92], target)) {
            contentPanel = addValueRow(STRINGS[154], viewState,
                    recursionMode, contentPanel);
        }

        // Returns the same panel that callers already hold as contentPanel.
        return contentPanel;

    }

    /**
     * Styles a table header: localized text, centered, grey line border, white background. The
     * font style is XORed with BOLD, which toggles the bold bit, so a plain font becomes bold and
     * a bold one becomes plain.
     */
    private void styleHeading(javax.swing.JLabel heading, java.awt.Font fnt,
            String key) {
        heading.setText(Messages.get(key));
        heading.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        heading.setBorder(javax.swing.BorderFactory.createLineBorder(
                java.awt.Color.gray));
        heading.setOpaque(true);
        heading.setBackground(java.awt.Color.white);
        heading.setFont(fnt.deriveFont(fnt.getStyle() ^ Font.BOLD));
    }

    /**
     * Adds a header row to contentPanel and then detail rows to ctrl for each group the node
     * belongs to. rebuild passes contentPanel as ctrl, so both end up in one table. With a null
     * target, only the headers are added.
     */
    private JPanel buildDetailPanel(JPanel ctrl) {

        javax.swing.JLabel headingOne = new javax.swing.JLabel();

        javax.swing.JLabel headingTwo = new javax.swing.JLabel();

        javax.swing.JLabel headingThree = new javax.swing.JLabel();

        javax.swing.JLabel headingFour = new javax.swing.JLabel();

        javax.swing.JLabel headingFive = new javax.swing.JLabel();

        java.awt.Font fnt = headingOne.getFont();

        styleHeading(headingOne, fnt, STRINGS[55]);
        styleHeading(headingTwo, fnt, STRINGS[12]);
        styleHeading(headingThree, fnt, STRINGS[70]);
        styleHeading(headingFour, fnt, STRINGS[26]);
        styleHeading(headingFive, fnt, STRINGS[52]);

        contentPanel.add(headingOne, STRINGS[34]);

        contentPanel.add(headingTwo, STRINGS[9]);

        contentPanel.add(headingFour, STRINGS[34]);

        contentPanel.add(headingFive, STRINGS[7]);

        if (target == null) {
            return ctrl;
        }

        target.getTypeName();

        // The same entry is used both for the group test and as the property name passed to
        // addDetailRow.
        if (AppSettings.matchesGroupFor(STRINGS[133], target)) {
            addDetailRow(ctrl, STRINGS[133]);
        }

        if (AppSettings.matchesGroupFor(STRINGS[17], target)) {
            addDetailRow(ctrl, STRINGS[17]);
        }

        if (AppSettings.matchesGroupFor(STRINGS[156], target)) {
            addDetailRow(ctrl, STRINGS[156]);
        }

        if (AppSettings.matchesGroupFor(STRINGS[27], target)) {
            addDetailRow(ctrl, STRINGS[27]);
        }

        if (AppSettings.matchesGroupFor(STRINGS[126], target)) {
            addDetailRow(ctrl, STRINGS[126]);
        }

        if (AppSettings.matchesGroupFor(STRINGS[127], target)) {
            addDetailRow(ctrl, STRINGS[127]);
        }

        return ctrl;

    }

    /**
     * Builds one detail row with four cells: a bold label, a unit rule, the node's value text and
     * a status icon. Only the six property names checked below produce a row; any other name
     * returns without adding anything. dataType is fixed at 1 and recursionMode at -1 for the
     * status key.
     */
    private JPanel addDetailRow(JPanel ctrl, String prop) {

        if (target == null) {
            return ctrl;
        }

        String colOne;
        String colTwo;
        String detail;
        String uom;
        int dataType = 1;
        int recursionMode = -1;
        int status;
        ImageIcon properIcon;

        // Localized prefix placed before the unit text in the rule cell.
        String ruleText = Messages.get(STRINGS[158]);

        if (prop.equals(STRINGS[0])) {
            colOne = STRINGS[166];
            uom = AppSettings.depthText();
            // The empty-string test comes first. "".equals(null) is false, so a null uom passes it
            // and then fails the null test, giving an empty rule. A non-empty unit is appended
            // directly after ruleText.
            if (!"".equals(uom) && (uom != null)) {
                detail = ruleText + uom + "";
            } else {
                detail = "";
            }

            colTwo = target.getValueText(ResourceKey.buildKey(prop, -1, -1, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, dataType, recursionMode));
        } else if (prop.equals(STRINGS[117])) {
            colOne = STRINGS[11];
            uom = AppSettings.heightText();
            if (!"".equals(uom) && (uom != null)) {
                detail = ruleText + uom + "";
            } else {
                detail = "";
            }

            colTwo = target.getValueText(ResourceKey.buildKey(prop, -1, -1, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, dataType, recursionMode));
        } else if (prop.equals(STRINGS[143])) {
            colOne = STRINGS[124];
            uom = AppSettings.formatAngleC();
            if (!"".equals(uom) && (uom != null)) {
                detail = ruleText + uom + "";
            } else {
                detail = "";
            }

            // This branch builds its value key with the last flag false, while the other five
            // branches pass true.
            colTwo = target.getValueText(ResourceKey.buildKey(prop, -1, -1, false, false, false, false, false));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, dataType, recursionMode));
        } else if (prop.equals(STRINGS[163])) {
            colOne = STRINGS[62];
            uom = AppSettings.depthText();
            if (!"".equals(uom) && (uom != null)) {
                detail = ruleText + uom + "";
            } else {
                detail = "";
            }

            colTwo = target.getValueText(ResourceKey.buildKey(prop, -1, -1, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, dataType, recursionMode));
        } else if (prop.equals(STRINGS[125])) {
            colOne = STRINGS[121];
            uom = AppSettings.spanText();
            if (!"".equals(uom) && (uom != null)) {
                detail = ruleText + uom + "";
            } else {
                detail = "";
            }

            colTwo = target.getValueText(ResourceKey.buildKey(prop, -1, -1, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, dataType, recursionMode));
        } else if (prop.equals(STRINGS[109])) {
            colOne = STRINGS[37];
            uom = AppSettings.depthText();
            if (!"".equals(uom) && (uom != null)) {
                detail = ruleText + uom + "";
            } else {
                detail = "";
            }

            colTwo = target.getValueText(ResourceKey.buildKey(prop, -1, -1, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, dataType, recursionMode));
        } else {
            return ctrl;
        }

        // Maps the status code to an icon: 1 gives OK, 0 gives error, and anything else, such as
        // -1, gives no icon.
        if (status == 1) {
            properIcon = iconOk;
        } else if (status == 0) {
            properIcon = iconError;
        } else {
            properIcon = iconNone;
        }

        javax.swing.JLabel headingOne = createLabel(colOne, true);

        // The four cells use different constraints from addValueRow's five-cell rows.
        ctrl.add(headingOne, STRINGS[149]);

        javax.swing.JLabel headingTwo = createLabel(detail, false);

        ctrl.add(headingTwo, STRINGS[113]);

        javax.swing.JLabel headingThree = createLabel(colTwo, false);

        ctrl.add(headingThree, STRINGS[34]);

        javax.swing.JLabel headingFive = createLabel("", false);

        // An OK or error status sets the icon. The no-icon case leaves the label text-only and
        // empty.
        if (properIcon != iconNone) {
            headingFive.setIcon(properIcon);
        }

        ctrl.add(headingFive, STRINGS[16]);

        return ctrl;

    }

    /**
     * Builds one five-cell row in ctrl: a label, a unit or limit column, the property's own value,
     * a related value from another key, and a status icon. Each branch chooses how the columns are
     * filled. Where the fourth buildKey flag is true, the value is used as a prefix to a unit
     * label in the second column. A property matching no branch still adds a row of five cells
     * with null text and no icon, because status stays at -1.
     */
    public JPanel addValueRow(String prop, int viewState, int recursionMode,
            JPanel ctrl) {

        String colOne = null;
        String colTwo = null;
        String colThree = null;
        String colFour = null;
        int status = -1;

        ImageIcon properIcon;

        String uom;

        // Localized prefix placed before the unit or limit text in the second column.
        String ruleText = Messages.get(STRINGS[118]);

        // The value read with the fourth flag set, then the STRINGS[150] separator, then the unit
        // suffix, make up the second column. The third column reads the same property with that
        // flag clear. The fourth column reads a separate property (STRINGS[132]) under the same
        // view state and recursion mode.
        if (prop.equals(STRINGS[68])) {
            colOne = STRINGS[41];
            uom = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, true, false, false, false, true));
            colTwo = uom + STRINGS[150] + AppSettings.unitSuffixText() + "";
            colThree = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            colFour = target.getValueText(ResourceKey.buildKey(STRINGS[132],
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[134])) {
            colOne = STRINGS[136];
            uom = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, true, false, false, false, true));
            colTwo = uom + STRINGS[150] + AppSettings.unitSuffixText() + "";
            colThree = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            colFour = target.getValueText(ResourceKey.buildKey(STRINGS[23],
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[14])) {
            colOne = Messages.get(STRINGS[22]);
            // For unit-based rows, the second column holds the rule prefix plus the unit when the
            // unit is non-empty. The third column is a single space, and the fourth is the value
            // read with the last flag false.
            uom = AppSettings.primaryUnitText();
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, false));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[54])) {
            colOne = Messages.get(STRINGS[63]);
            uom = AppSettings.secondaryUnitText();
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, false));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[129])) {
            colOne = STRINGS[129];
            // Range rows take their limit text from AppSettings, fed with the node's secondary or
            // primary label. A null or empty result leaves the second column blank. For example, a
            // null result gives colTwo = "".
            uom = AppSettings.formatRangeB(target.getSecondaryLabel());
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[21])) {
            colOne = STRINGS[21];
            uom = AppSettings.formatRangeA(target.getPrimaryLabel());
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[128])) {
            colOne = STRINGS[128];
            uom = AppSettings.formatRangeA(target.getPrimaryLabel());
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[159])) {
            colOne = STRINGS[159];
            uom = AppSettings.formatRangeB(target.getSecondaryLabel());
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[106])) {
            colOne = STRINGS[106];
            uom = AppSettings.formatRangeA(target.getPrimaryLabel());
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[59])) {
            colOne = STRINGS[59];
            uom = AppSettings.formatRangeA(target.getPrimaryLabel());
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[90])) {
            colOne = Messages.get(STRINGS[13]);
            uom = AppSettings.formatRangeA(target.getPrimaryLabel());
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[91])) {
            colOne = STRINGS[91];
            uom = AppSettings.formatRangeA(target.getPrimaryLabel());
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[130])) {
            colOne = STRINGS[43];
            // These rows format their limit from the node's raw value, or from the whole node in
            // the next three branches, instead of from a label.
            uom = AppSettings.formatRangeOf(target.getRawValue());
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[31])) {
            colOne = Messages.get(STRINGS[53]);
            uom = AppSettings.formatValueOf(target);
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[18])) {
            colOne = Messages.get(STRINGS[30]);
            uom = AppSettings.formatValueOf(target);
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[154])) {
            colOne = Messages.get(STRINGS[36]);
            uom = AppSettings.formatValueOf(target);
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            // The following rows show no label text. The fourth column reads a different property
            // than prop, but the status still comes from prop's own indexed key.
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[10])) {
            colOne = "";
            uom = AppSettings.formatRangeB(target.getSecondaryLabel());
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(STRINGS[66],
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[2])) {
            colOne = "";
            uom = AppSettings.formatRangeA(target.getPrimaryLabel());
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(STRINGS[97],
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[50])) {
            colOne = "";
            uom = AppSettings.formatRangeA(target.getPrimaryLabel());
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(STRINGS[139],
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[60])) {
            colOne = "";
            uom = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, true, false, false, false, true));
            // This branch alone joins its prefix and unit with STRINGS[88]. The neighbouring
            // branches use STRINGS[150].
            colTwo = uom + STRINGS[88] + target.getUnitLabel(prop) + "";
            colThree = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            colFour = target.getValueText(ResourceKey.buildKey(STRINGS[28],
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[148])) {
            colOne = "";
            uom = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, true, false, false, false, true));
            colTwo = uom + STRINGS[150] + target.getUnitLabel(prop) + "";
            colThree = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            colFour = target.getValueText(ResourceKey.buildKey(STRINGS[67],
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[165])) {
            colOne = "";
            uom = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, true, false, false, false, true));
            colTwo = uom + STRINGS[150] + target.getUnitLabel(prop) + "";
            colThree = target.getValueText(ResourceKey.buildKey(prop,
                    viewState, recursionMode, false, false, false, false, true));
            colFour = target.getValueText(ResourceKey.buildKey(STRINGS[95],
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        } else if (prop.equals(STRINGS[116])) {
            colOne = Messages.get(STRINGS[39]);
            uom = AppSettings.formatRangeA(target.getPrimaryLabel());
            if (!"".equals(uom) && (uom != null)) {
                colTwo = ruleText + uom + "";
            } else {
                colTwo = "";
            }

            colThree = " ";
            colFour = target.getValueText(ResourceKey.buildKey(STRINGS[35],
                    viewState, recursionMode, false, false, false, false, true));
            status = target.getValueStatus(ResourceKey.buildIndexedKey(prop, viewState, recursionMode));
        }

        // Same status mapping as addDetailRow: 1 gives OK, 0 gives error, and any other value,
        // including the initial -1, gives no icon.
        if (status == 1) {
            properIcon = iconOk;
        } else if (status == 0) {
            properIcon = iconError;
        } else {
            properIcon = iconNone;
        }

        javax.swing.JLabel headingOne = createLabel(colOne, true);
        
        // The first four cells share one constraint, and the fifth gets STRINGS[7], the same
        // constraint that ends the header row in buildSummaryPanel.
        ctrl.add(headingOne, STRINGS[34]);
        
        javax.swing.JLabel headingTwo = createLabel(colTwo, false);
        
        ctrl.add(headingTwo, STRINGS[34]);
        
        javax.swing.JLabel headingThree = createLabel(colThree, false);
        
        ctrl.add(headingThree, STRINGS[34]);
        
        javax.swing.JLabel headingFour = createLabel(colFour, false);
        
        ctrl.add(headingFour, STRINGS[34]);

        javax.swing.JLabel headingFive = createLabel("", false);

        if (properIcon != iconNone) {
            headingFive.setIcon(properIcon);
        }

        ctrl.add(headingFive, STRINGS[7]);

        return ctrl;

    }

    /**
     * Builds a centered, white, opaque table cell with a light grey border, bold when asked. A
     * null value shows as an empty label.
     */
    private JLabel createLabel(String value, boolean isBold) {
        JLabel lblHead = new javax.swing.JLabel();
        lblHead.setText(value);
        lblHead.setBorder(javax.swing.BorderFactory.createLineBorder(
                java.awt.Color.lightGray));
        lblHead.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        if (isBold) {
            makeBold(lblHead);
        }
        lblHead.setOpaque(true);
        lblHead.setBackground(java.awt.Color.white);
        return lblHead;
    }

    /**
     * ORs the BOLD bit into the current style, so an italic font stays italic and a font that is
     * already bold is unchanged. This differs from styleHeading's XOR.
     */
    private void makeBold(JLabel label) {
        java.awt.Font fnt = label.getFont();
        label.setFont(fnt.deriveFont(fnt.getStyle() | java.awt.Font.BOLD));
    }

    // --------------------------------------------------------------------------
    // main caller for the item detail panel ...
    // --------------------------------------------------------------------------
    final void rebuild() {

        // Redraws the whole panel from target and the owner's view mode. It empties contentPanel,
        // works out the icon fields, runs the populate method for the node's kind, and appends the
        // value table and, for some related nodes, the detail table. The order matters because the
        // populate methods read the icon fields and title set here. With no owner, nothing is
        // cleared and the old rows stay.
        if (owner == null) {
            return;
        }

        // Rows are removed before the new layout is installed, so the constraints of the new
        // MigLayout only apply to rows added in this pass.
        contentPanel.removeAll();
        contentPanel.revalidate();
        contentPanel.repaint();

        contentPanel.setLayout(new net.miginfocom.swing.MigLayout(
                STRINGS[71],
                STRINGS[167],
                STRINGS[115]));

        int viewState = owner.getViewMode();

        // A view mode of 2 selects one title and any other value selects the other.
        // populateAdvanced shows the title.
        if (viewState == 2) {
            title = STRINGS[86];
        } else {
            title = STRINGS[49];
        }

        // A null target leaves an empty, freshly laid-out panel.
        if (target == null) {
            return;
        }

        String objType = target.getKind();

        // overallIcon is set on every pass. An inactive node gets the null no-icon marker.
        if (target.isActive(viewState)) {
            overallIcon = iconOk;
        } else {
            overallIcon = iconNone;
        }

        // Only mode 1 touches modeIcon, and only when the state is 1 (warning) or 0 (error). Mode
        // 0 sets stateIcon to done. Any other mode leaves stateIcon and modeIcon holding their
        // previous values.
        switch (target.getMode()) {
            case 1:
                stateIcon = iconPending;

                if (target.getState() == 1) {
                    modeIcon = iconWarning;
                } else if (target.getState() == 0) {
                    modeIcon = iconError;
                }

                break;
            case 0:
                stateIcon = iconDone;
                break;
            default:
                break;
        }

        // Only levels 1 and 0 update countIcon. Other levels keep the previous icon.
        switch (target.getLevel(viewState)) {
            case 1:
                countIcon = iconOk;
                break;
            case 0:
                countIcon = iconError;
                break;
        }

        // Every count other than 1 maps to the error icon. For example, a count of 2 falls to the
        // default and shows error.
        switch (target.getCount(STRINGS[103])) {
            case 1:
                otherIcon = iconOk;
                break;
            case 0:
                otherIcon = iconError;
                break;
            default:   
                otherIcon = iconError;
                break;
        }
      
        // Picks the field layout by exact, case-sensitive kind match. Two kinds share
        // populateAdvanced, and an unknown kind gets a single localized message row.
        if (objType.equals(STRINGS[85])) {
            populateSummary();
        } else if (objType.equals(STRINGS[105])) {
            populateDetails();
        } else if (objType.equals(STRINGS[170])) {
            populateAdvanced();
        } else if (objType.equals(STRINGS[138])) {
            populateAdvanced();
        } else if (objType.equals(STRINGS[104])) {
            populateExtended();
        } else if (objType.equals(STRINGS[73])) {
            populateCounts();
        } else {
            addRow("", Messages.get(STRINGS[80]));
        }

        // The value table is always appended after the kind-specific rows, with recursion mode -1.
        buildSummaryPanel(viewState, -1);

        // When AppSettings finds a related node that is a PlanarQuad with a matching type name, a
        // highlighted row joins both descriptions and the detail table is appended after the value
        // table.
        FileNode fnParent = AppSettings.findOtherOverload(target);

        if (fnParent != null) {
            if (fnParent instanceof PlanarQuad) {

                if (STRINGS[137].equals(fnParent.getTypeName())) {
                    addRow(Messages.get(STRINGS[33]), target.getDescription()
                            + STRINGS[131] + fnParent.getDescription(), true);

                    buildDetailPanel(contentPanel);

                }
            }
        }
    }

    /**
     * Rebuilds on six change types regardless of the event. Structure and matrix changes rebuild
     * only when the event reports isRelevant() as false. All other types are ignored, so they
     * leave the panel as it was.
     */
    @Override
    public void onModelChanged(ChangeEvent2 changeEvent) {

        switch (changeEvent.getChangeType()) {
            case SRC_LOCATOR_NAME_MODIFIED:
            case NAME_MODIFIED:
            case ITEM_GROUP_MODIFIED:
            case COMMENTS_MODIFIED:
            case HYPERLINK_MODIFIED:
            case CREATE_MODE_TERMINATED:
                rebuild();
                break;
            case STRUCTURE_MODIFIED:
            case MATRIX_MODIFIED:
                if (changeEvent.isRelevant() == false) {
                    rebuild();
                }
                break;
            default:
                return;
        }
    }
}
