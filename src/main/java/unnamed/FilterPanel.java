/*
 * Builds a Swing panel with three color toggles (red, green, blue), each paired with a read-only
 * text field, plus an icon button that opens a modal dialog and a combo box of units. Clicks and
 * the toggleRed, toggleGreen and toggleBlue methods all go through onToggle, which writes the
 * selection to the App2 instance, restyles the matching field and disables a toggle once the other
 * two are on. refresh works the other way, pulling the selections from App2. The combo box is
 * filled from App.getUnits and pushes the chosen unit into App through UnitSelectionListener;
 * reloadModel and selectMatching refill it and reselect App's current unit. Layout constraints,
 * icon names and font names come from the strings table built in the static block.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class FilterPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final String[] strings;

    /**
     * This block sits above the font fields because static initializers run in textual order, and
     * those fields index into strings.
     */
    static
    {
        // Resets the shared current value when the class is loaded.
        setCurrent(null);

        // Holds up to 35 entries; count advances once for each decoded chunk.
        String[] decoded = new String[35];
        int count = 0;

        // Two length-prefixed blobs, each XOR-ed with its own key
        String blob = "";
        int blobLength = "".length();
        int key = 12;
        int chunkLength = 12;
        int pos = -1;
        boolean lastBlob = false;

        // Each pass decodes one chunk. The first chunk length of each blob is preset, and each
        // later length is read from the character that follows the previous chunk.
        while (blobLength > 0)
        {
            // Steps over the length character, or from -1 to 0 on the first pass of a blob.
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                // The mask repeats every seven positions and is combined with the blob's key, so
                // equal characters at different offsets decode differently.
                switch (index % 7)
                {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    case 4:
                        mask = 21;
                        break;
                    case 5:
                        mask = 121;
                        break;
                    default:
                        mask = 118;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);

            decoded[count++] = new String(chars).intern();

            pos += chunkLength;
            // More data remains in this blob, so the character at pos gives the length of the next
            // chunk.
            if (pos < blobLength)
            {
                chunkLength = blob.charAt(pos);
                continue;
            }

            // Both blobs are consumed, so decoding ends.
            if (lastBlob)
            {
                break;
            }

            // Switches to the second blob with its own key and first-chunk length; pos goes back
            // to -1 so the next pass starts at 0.
            lastBlob = true;
            blob = "";
            blobLength = "".length();
            key = 111;
            chunkLength = 5;
            pos = -1;
        }

        strings = decoded;
    }

    public KVConfig getModel()
    {
        return model;
    }

    public void setModel(KVConfig model)
    {
        this.model = model;
    }

    public JToggleButton getRedToggle()
    {
        return redToggle;
    }

    public JToggleButton getGreenToggle()
    {
        return greenToggle;
    }

    public JToggleButton getBlueToggle()
    {
        return blueToggle;
    }

    public void setPresenter(AppContext4 presenter)
    {
        this.presenter = presenter;
    }

    public FilterPanel(AppContext4 presenter)
    {
        super();

        this.presenter = presenter;
        // The model is read from Settings once, at construction, and can later be replaced with
        // setModel.
        model = Settings.getConfig();

        // Any exception while building is logged and swallowed, so components created after the
        // failing step stay null.
        try
        {
            setLayout(new MigLayout(strings[10], strings[34], strings[30]));
            setPreferredSize(new Dimension(465, 48));

            togglePanel = new JPanel();
            
            togglePanel.setLayout(
                    new MigLayout(
                            strings[3],
                            strings[28],
                            strings[23]));
           
            // All three toggles share this one name argument; only their icons and localizers
            // differ.
            String pname = strings[4];
            
            List icons;
            
            icons = ButtonFactory.createIcons(strings[1], strings[26]);
            
            redToggle = ButtonFactory.createToggleButton(
                    Localizer.DEFAULT,
                    icons,
                    pname,
                    new Localizer(strings[14], ""),
                    20, 
                    true);
            
            // Each listener passes its own button, so onToggle can tell which channel changed.
            redToggle.addActionListener((ActionEvent) -> onToggle(redToggle));
            
            togglePanel.add(redToggle, strings[6]);
            
            icons = ButtonFactory.createIcons(strings[32], strings[29]);
            
            greenToggle = ButtonFactory.createToggleButton(
                    Localizer.DEFAULT,
                    icons,
                    pname,
                    new Localizer(strings[8], ""),
                    20, 
                    true);
            
            greenToggle.addActionListener((ActionEvent) -> onToggle(greenToggle));
            
            togglePanel.add(greenToggle, strings[7]);
            
            icons = ButtonFactory.createIcons(strings[12], strings[5]);
            
            blueToggle = ButtonFactory.createToggleButton(
                    Localizer.DEFAULT,
                    icons,
                    pname,
                    new Localizer(strings[8], ""),
                    20, 
                    true);
            
            blueToggle.addActionListener((ActionEvent) -> onToggle(blueToggle));

            togglePanel.add(blueToggle, strings[18]);
            
            buttonPanel = new JPanel();
            add(buttonPanel, strings[31]);
            buttonPanel.setLayout(new MigLayout("", strings[2], strings[24]));
            
            String name = strings[22];
            
            actionButton = new JButton();
            
            // A click opens the modal dialog through openDialog.
            actionButton.addActionListener((ActionEvent) -> openDialog());
          
            // Normal, selected and rollover icons share one name and differ only in the variant
            // argument, all at size 20.
            actionButton.setIcon(IconLoader.loadIcon(name, strings[21], 20));
            actionButton.setSelectedIcon(IconLoader.loadIcon(name, strings[0], 20));
            actionButton.setRolloverIcon(IconLoader.loadIcon(name, strings[20], 20));
            buttonPanel.add(actionButton, strings[19]);
            
            // The box stays empty until bindModel installs a model of units.
            choiceBox = new JComboBox<Unit>();
            choiceBox.setEditable(false);
            buttonPanel.add(choiceBox, strings[25]);
            // The renderer shows each unit by its looked-up name instead of its toString.
            choiceBox.setRenderer(new UnitListRenderer());
            
            // All three fields start with the same text.
            String v = strings[17];
            redField = new JTextField(v);
            applyFieldStyle(redField);
            togglePanel.add(redField, strings[11]);
            
            greenField = new JTextField(v);
            applyFieldStyle(greenField);
            togglePanel.add(greenField, strings[13]);
            
            blueField = new JTextField(v);
            applyFieldStyle(blueField);
            togglePanel.add(blueField, strings[16]);
         
            // The fields are for display only; users cannot type into them.
            redField.setEditable(false);
            greenField.setEditable(false);
            blueField.setEditable(false);
            
            add(togglePanel, strings[27]);
        }
        catch (Exception e)
        {
            Log.logger.error(e);
        }
    }
  
    /**
     * Keeps the dialog in the field while it is shown, so reloadModel can refresh it, and clears
     * the field once showDialog returns.
     */
    private void openDialog() {
        MainFrame frame = presenter.getView().getFrame();
        dialog = new ModalDialog(frame, Localizer.format(strings[9]), true);
        
        dialog.showDialog();
        dialog = null;
    }
    
    /**
     * Sets the unselected look, which styleField restores whenever a channel is turned off.
     */
    private void applyFieldStyle(JTextField field)
    {
        field.setFont(plainFont);
        field.setHorizontalAlignment(SwingConstants.RIGHT);
        field.setMargin(new Insets(20, 0, 0, 30));
        field.setBorder(new CompoundBorder(emptyBorder, matteBorder));
    }

    private KVConfig model = null;
    private ModalDialog dialog;

    /**
     * Selected fields get the bold font and a two-pixel border in the channel color. Unselected
     * fields go back to the plain font and the shared one-pixel gray border.
     */
    private void styleField(JTextField field, boolean b, Color c)
    {
        String e = getCurrent();
        
        if (b)
        {
            field.setFont(boldFont);
            field.setBorder(new CompoundBorder(emptyBorder,
                    BorderFactory.createMatteBorder(2, 2, 2, 2, c)));
            
            // Returning here keeps the selected style; without it, the plain style below would
            // replace it.
            if(e == null) return;
        }

        field.setFont(plainFont);
        field.setBorder(new CompoundBorder(emptyBorder, matteBorder));
    }

    /**
     * Handles both real clicks and the toggle methods below. By the time it runs, the button's
     * selection has already flipped.
     */
    private void onToggle(JToggleButton button)
    {
        String e = getCurrent();
        
        // With no presenter nothing is stored or restyled, although the button's own selection has
        // still changed.
        if (presenter == null) return;

        App2 appSettings = App2.getInstance();

        // While App2 is disabled, every toggle is cleared and locked, and false is written back
        // for all three channels.
        if (appSettings.isDisabled())
        {
            redToggle.setSelected(false);

            greenToggle.setSelected(false);

            blueToggle.setSelected(false);

            redToggle.setEnabled(false);
            greenToggle.setEnabled(false);
            blueToggle.setEnabled(false);

            appSettings.setRedSelected(false);
            appSettings.setGreenSelected(false);
            appSettings.setBlueSelected(false);

            return;
        }

        // A toggle is disabled once both of the others are selected. For example, with red and
        // green on, blue is disabled; turning red off enables it again. The clicked toggle's own
        // enabled state is left as it is.
        if (button == redToggle)
        {
            blueToggle.setEnabled(
                    !redToggle.isSelected() || !greenToggle.isSelected());

            greenToggle.setEnabled(
                    !redToggle.isSelected() || !blueToggle.isSelected());

            appSettings.setRedSelected(redToggle.isSelected());

            styleField(redField, redToggle.isSelected(), red);
          
            // The button matches at most one branch, so returning here skips checks that could not
            // match anyway.
            if (e == null) return;        }

        if (button == greenToggle)
        {
            blueToggle.setEnabled(
                    !greenToggle.isSelected() || !redToggle.isSelected());

            redToggle.setEnabled(
                    !greenToggle.isSelected() || !blueToggle.isSelected());

            appSettings.setGreenSelected(greenToggle.isSelected());

            styleField(greenField, greenToggle.isSelected(), green);

            if (e == null) return;        }

        if (button == blueToggle)
        {
            redToggle.setEnabled(
                    !blueToggle.isSelected() || !greenToggle.isSelected());

            greenToggle.setEnabled(
                    !blueToggle.isSelected() || !redToggle.isSelected());

            appSettings.setBlueSelected(blueToggle.isSelected());

            styleField(blueField, blueToggle.isSelected(), blue);
        }
    }

    /**
     * Pulls the stored selections from App2, restyles the fields and recomputes all three enabled
     * flags. In the disabled case, unlike onToggle, it does not write false back to App2.
     */
    public void refresh()
    {
        if (presenter == null) return;

        App2 appSettings = App2.getInstance();

        if (appSettings.isDisabled())
        {
            redToggle.setSelected(false);

            greenToggle.setSelected(false);

            blueToggle.setSelected(false);

            redToggle.setEnabled(false);
            greenToggle.setEnabled(false);
            blueToggle.setEnabled(false);
            return;
        }
        else
        {
            redToggle.setSelected(appSettings.isRedSelected());

            greenToggle.setSelected(appSettings.isGreenSelected());

            blueToggle.setSelected(appSettings.isBlueSelected());

            styleField(redField, redToggle.isSelected(), red);
            styleField(greenField, greenToggle.isSelected(), green);
            styleField(blueField, blueToggle.isSelected(), blue);

            // This is the same rule as in onToggle, applied to all three at once: a toggle is
            // disabled only when both of the others are on.
            redToggle.setEnabled(
                    !greenToggle.isSelected() || !blueToggle.isSelected());

            greenToggle.setEnabled(
                    !redToggle.isSelected() || !blueToggle.isSelected());

            blueToggle.setEnabled(
                    !redToggle.isSelected() || !greenToggle.isSelected());
        }
    }

    public JTextField getRedField()
    {
        return redField;
    }

    public JTextField getGreenField()
    {
        return greenField;
    }

    public JTextField getBlueField()
    {
        return blueField;
    }

    /**
     * setSelected does not fire an ActionEvent, so onToggle is called directly to store and
     * restyle. A disabled toggle ignores the call.
     */
    public void toggleRed() {
        if (redToggle.isEnabled()) {
            redToggle.setSelected(!redToggle.isSelected());
            onToggle(redToggle);
        }
    }  
    
    public void toggleGreen() {
        if (greenToggle.isEnabled()) {
            greenToggle.setSelected(!greenToggle.isSelected());
            onToggle(greenToggle);
        }
    }
    public void toggleBlue() {
        if (blueToggle.isEnabled()) {
            blueToggle.setSelected(!blueToggle.isSelected());
            onToggle(blueToggle);
        }
    }
    /**
     * Sets the label of the toggle button, not the text of its field.
     */
    public void setRedText(String text) {
        redToggle.setText(text);
    }
    public void setGreenText(String text) {
        greenToggle.setText(text);
    }
    public void setBlueText(String text) {
        blueToggle.setText(text);
    }
    
    /**
     * Each call adds another UnitSelectionListener, so this is meant to run once. The listener is
     * added before the model, so the initial selection of index 0 can reach App. App.getUnits must
     * return at least one unit, or setSelectedIndex(0) throws IllegalArgumentException.
     */
    public void bindModel(AppContext3 model)
    {
        choiceBox.addActionListener(new UnitSelectionListener(this));
        
        Unit[] units = App.getUnits(true);
        
        choiceBox.setModel(new DefaultComboBoxModel<Unit>(units));
        
        choiceBox.setSelectedIndex(0);
    }

    /**
     * A fresh DefaultComboBoxModel starts with its first element selected, so selectMatching
     * restores the unit App holds as selected.
     */
    public void reloadModel()
    {
        Unit[] units = App.getUnits(true);
     
        choiceBox.setModel(new DefaultComboBoxModel<Unit>(units));
       
        // The dialog is refreshed only while openDialog is showing it.
        if(dialog!=null) {
           dialog.refresh();
        }
        
        selectMatching();
    }
    

    /**
     * Scans the items for the first one that App's selected unit matches. If that item is already
     * selected, it returns without calling setSelectedIndex, so no action event re-sends the same
     * unit. For example, with index 2 selected and a match at 2, nothing changes; with a match at
     * 1, index 1 becomes selected.
     */
    public void selectMatching() {
       Unit unit = App.getInstance().getSelectedUnit();
       
       int index = 0, selectedIndex;
       
       String e = getCurrent();
       
       selectedIndex = choiceBox.getSelectedIndex();
       
       // with a current value set, the first item is examined before the bounds check
       boolean checked = e == null;
       
       while (!checked || index < choiceBox.getItemCount()) {
           checked = true;
           
           if (unit.matches(choiceBox.getItemAt(index))) {
               if (selectedIndex == index) return;
               
               choiceBox.setSelectedIndex(index);
               if (e == null) return;
           }
           
           index++;
       }
       
       return;
    }

    private JToggleButton redToggle;
    private JToggleButton greenToggle;
    private JToggleButton blueToggle;
    
    private JButton actionButton;
   
    private JPanel buttonPanel;
    
    private JTextField redField;
    private JTextField greenField;
    private JTextField blueField;
    
    private JPanel togglePanel;
    
    /**
     * Stays null until it is set through the constructor or setPresenter; onToggle and refresh do
     * nothing while it is null.
     */
    private AppContext4 presenter = null;
    
    private final static Color red   = Color.RED,   green = Color.GREEN,
                               blue  = Color.BLUE,  gray  = Color.GRAY;
    
    /**
     * Package-visible; UnitSelectionListener reads the selected unit from it.
     */
    JComboBox<Unit> choiceBox;
    
    /**
     * One shared border instance is reused by every unselected field.
     */
    private final static Border matteBorder = 
            BorderFactory.createMatteBorder(1, 1, 1, 1, gray);
    
    private final static Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
    
    /**
     * These depend on strings, so they must be declared after the static block that fills it.
     */
    private final static Font   plainFont   = new Font(strings[15], Font.PLAIN, 11); 
    private final static Font   boldFont    = new Font(strings[33], Font.BOLD , 11);
    
    /**
     * Shared by all FilterPanel instances and read by InfoPanel2; styleField, onToggle and
     * selectMatching change their flow depending on whether it is null.
     */
    private static  String current;

    public static void setCurrent(String s) {
        FilterPanel.current = s;
    }
    
    public static String getCurrent() {
        return current;
    }

    /** Shows each unit of the choice by its name. */
    static class UnitListRenderer extends javax.swing.DefaultListCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            // Values that are not units, including null, are passed through unchanged.
            Object text = value instanceof Unit ? Messages2.get(((Unit) value).name()) : value;
            return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
        }
    }

    /** Makes the unit chosen in the panel the editor's display unit. */
    static class UnitSelectionListener implements java.awt.event.ActionListener {

        private final FilterPanel panel;

        UnitSelectionListener(FilterPanel panel) {
            this.panel = panel;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            // The selected item is null when the box has nothing selected, for example with an
            // empty model, and then App is left unchanged.
            Unit unit = (Unit) panel.choiceBox.getSelectedItem();
            if (unit != null) {
                App.getInstance().setSelectedUnit(unit);
            }
        }
    }
}
