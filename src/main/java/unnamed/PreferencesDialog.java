/*
 * Builds a tabbed Swing preferences dialog whose controls read from, and write back to, two
 * places: the view settings of the active site's dataset and values held by the application store.
 * The constructor creates every tab and attaches the listeners, then calls updateModeVisibility
 * and updateSliders to pull the current settings into the controls. Afterwards most control
 * changes flow back through applyToSelection, writeSettings and refreshSelection, or through the
 * applyX methods for store-level values. The instance flag updating stops values loaded into the
 * controls from being written straight back. A static mode value, set while the class initializes,
 * picks the branch taken by several methods, and a static string table supplies keys, labels,
 * layout constraints and property names.
 */
package unnamed;

import annotations.NotNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Tabbed dialog exposing view and display settings.
 */
public class PreferencesDialog extends JDialog implements KeyHandler {

    private static final long serialVersionUID = 1L;
    /**
     * Host that supplies the store (through getStore), the main window used for placement, and the
     * active site. It is set once in the constructor, which rejects null.
     */
    @NotNull
    private AppHost2 model;
    private JPanel contentPanel;
    private JTabbedPane tabbedPane;
    private JPanel viewTab;
    private JRadioButton simpleButton;
    private JRadioButton advancedButton;
    private JRadioButton offButton;
    private JPanel radioPanel;
    private JPanel advancedPanel;
    private JPanel modePanel;
    private JPanel sizePanel;
    private JPanel displayPanel;
    private JPanel mapPanel;
    private TerrainPanel terrainTab;
    private JPanel simplePanel;
    private OptionComboBox styleCombo;

    private JCheckBox secondFlagCheckBox;
    private JCheckBox firstFlagCheckBox;

    /**
     * The selected index is written as the unit system in writeSettings and set from the
     * processor's unit settings in updateSliders, so the order in which items are added fixes the
     * meaning of each index.
     */
    private JComboBox<Object> unitSystemBox;
    private JSlider heightSlider;
    private JSlider thicknessSlider;
    private JSlider widthSlider;
    private JSlider spacingSlider;
    private JSlider rateSlider;
    private JSlider pitchSlider;
    private JSlider countSlider;
    private JSlider lengthSlider;
    private JSlider distanceSlider;
    private JSlider offsetSlider;
    private JSlider strokeSlider;
    private JSlider dashSlider;
    /**
     * Package-private, like detailSlider and the two range sliders, because the nested listener
     * classes read these sliders' values directly through the dialog reference.
     */
    JSlider zoomSlider;
    private JSlider reserveSliderH;
    private JSlider reserveSliderI;
    JSlider detailSlider;
    JSlider xRangeSlider;
    JSlider yRangeSlider;
    /**
     * Re-entrancy guard. It is set while values flow from the settings into the controls
     * (updateSliders, reloadSettings) and around store updates, so that listeners fired by the
     * resulting setValue calls return early instead of writing back.
     */
    private boolean updating = false;
    /**
     * Bound to Escape in the constructor. Disposing also unregisters the dialog as a key handler,
     * because dispose is overridden to do that first.
     */
    private ActionListener escapeListener = e -> this.dispose();
    /**
     * Assigned only by addDebugTab, so it stays null when the debug tab is not built;
     * refreshLightingPanel checks for that.
     */
    private LightingPanel optionsPanel;
    private JLabel infoLabel;
    /**
     * Static and so shared by all instances. The static initializer sets it, and getMode and
     * getModeCode read it to choose between branches in many methods.
     */
    private static int mode;
    /**
     * Holds 174 entries, filled once by the static initializer and indexed by fixed positions
     * throughout the class for message keys, layout constraints, font names and property keys.
     */
    private static final String[] strings;

    // Decodes the string table used throughout this dialog.
    static {
        // Entries are appended in decoding order through the count cursor, so each fixed index
        // used elsewhere relies on the order of the chunks in the data.
        String[] decoded = new String[174];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk's length is this char's numeric value. Each later length is read from
        // the data character that follows the previous chunk.
        char chunkLength = '*';
        // Sets the mode before any instance can exist, so instance methods see this non-zero value
        // unless setMode is called again later.
        setMode(14);
        int position = -1;
        // One pass of this loop handles one chunk. Position is advanced by one before each
        // substring so that the chunk starts just after its length character.
        nextChunk: while (dataLength > 0) {
            // Key for the first data section. When that section runs out, the code switches to a
            // second section with key 68 and phase 0 further down.
            int key = 81;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int nextPhase = -1;
            while (true) {
                int phase = nextPhase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                // For a one-character chunk checkEnd starts false, so the single char is
                // transformed before the end test is reached.
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            // Phase -1 marks the first section and phase 0 the second. In both,
                            // the finished value is appended and the next chunk length is read.
                            // The end of the second section leaves the whole block, while the end
                            // of the first switches to the second.
                            switch (phase) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    break nextChunk;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue nextChunk;
                                    }
                                    // First section exhausted: reset data, length, chunk length
                                    // and position for the second section, then fall through to
                                    // load its first chunk with key 68 and phase 0.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '"';
                                    position = -1;
                                    break;
                            }
                            key = 68;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            nextPhase = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int xorKey = key;
                    int charIndex = index;
                    while (true) {
                        char original = chars[charIndex];
                        int salt;
                        // The salt cycles through seven fixed values by position within the chunk,
                        // and each char is XOR-ed with key ^ salt. For example, index 8 gives 8 %
                        // 7 = 1 and uses salt 76.
                        switch (index % 7) {
                            case 0:
                                salt = 9;
                                break;
                            case 1:
                                salt = 76;
                                break;
                            case 2:
                                salt = 92;
                                break;
                            case 3:
                                salt = 39;
                                break;
                            case 4:
                                salt = 23;
                                break;
                            case 5:
                                salt = 13;
                                break;
                            default:
                                salt = 49;
                                break;
                        }
                        chars[charIndex] = (char) (original ^ (xorKey ^ salt));
                        index++;
                        // The key is 81 or 68 here and so non-zero, which means one char is
                        // handled per pass before control returns to the end check.
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        xorKey = key;
                        charIndex = key;
                    }
                }
            }
        }
        // The table is published only after the loop completes. The remembered tab index also
        // starts at the first tab.
        strings = decoded;
        lastTabIndex = 0;
    }

    /**
     * Reapplies a minimum of 430 by 450 on every layout pass, then lets the default layout run.
     */
    @Override
    public void doLayout() {
        setMinimumSize(new Dimension(430, 450));
        super.doLayout();
    }


    /**
     * Fetched from the host on each call. Other methods reach properties, devices, key handlers,
     * quality level and the active processor through it.
     */
    @NotNull
    private AppContext4 getStore() {
        return model.getContext();
    }

    /**
     * Requires a non-null host, binds Escape to dispose for the focused window, then creates the
     * content pane, tabs and listeners, and finally loads the current settings into the controls.
     * Any exception thrown during building is logged rather than passed to the caller, so the
     * dialog may be left partly built.
     */
    public PreferencesDialog(JFrame owner, @NotNull AppHost2 model) {
        super(owner);
        this.model = Objects.requireNonNull(model, strings[33]);
        // With toolkit exclusion this window is not blocked by application-modal or toolkit-modal
        // dialogs.
        setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);

        KeyStroke escKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(escapeListener, escKey, JComponent.WHEN_IN_FOCUSED_WINDOW);

        try {
            setSize(437, 500);
            setLocationRelativeTo(model.getMainWindow());
            setTitle(Messages2.get(strings[172]));
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setResizable(true);

            contentPanel = new JPanel();
            contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            contentPanel.setLayout(new BorderLayout(0, 0));
            setContentPane(contentPanel);

            // The argument 1 is SwingConstants.TOP, so the tabs sit above the content.
            tabbedPane = new JTabbedPane(1);
            tabbedPane.setBorder(null);
            contentPanel.add(tabbedPane, strings[139]);

            // The three mode buttons are created before any tab, because initGeneralTab places
            // them into radioPanel and updateModeVisibility reads their selection.
            simpleButton = new JRadioButton(Messages2.get(strings[81]));
            advancedButton = new JRadioButton(Messages2.get(strings[2]));
            offButton = new JRadioButton(Messages2.get(strings[120]));

            radioPanel = new JPanel();
            radioPanel.setBorder(null);

            // Tabs are added in a fixed order: general, then display, then the feature-gated tabs,
            // then map and terrain last. Because gated tabs may be skipped, the index of each
            // later tab varies, and selectTab and lastTabIndex work with these shifting positions.
            initGeneralTab();
            initDisplayTab();

            // On touch-screen setups none of the 3D, project, component or debug tabs are added,
            // even if their own features are enabled.
            if (!Feature.TOUCH_SCREEN.isEnabled()) {
                addView3DTab();
                addOptionalTab();
                addComponentTab();
                addDebugTab();
            }

            addFirstTab();
            addSecondTab();
            // The listener is registered only after all tabs exist, so the selection changes
            // caused by adding tabs do not reach onTabChanged.
            tabbedPane.addChangeListener(this::onTabChanged);

            // updateModeVisibility also reselects the static lastTabIndex, so a new dialog opens
            // on the tab chosen last in an earlier one. updateSliders then loads values with
            // updating set, so the listeners do not write them back.
            updateModeVisibility();
            updateSliders();
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /**
     * Returns a chooser with an empty preview panel and without the chooser panels whose display
     * names match any of five table entries. The loop walks the array fetched before any removal,
     * so removing a panel does not shift the indices still to be visited.
     */
    public static JColorChooser createColorChooser() {
        JColorChooser chooser = new JColorChooser();
        chooser.setPreviewPanel(new JPanel());
        int m = getMode();
        AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
        int index = 0;
        // With a non-zero mode the end test runs from the first pass.
        boolean checkEnd = m != 0;
        while (true) {
            if (checkEnd && index >= panels.length) {
                return chooser;
            }
            AbstractColorChooserPanel panel = panels[index];
            String displayName = panel.getDisplayName();
            if (displayName.equals(strings[9])
                    || displayName.equals(strings[68])
                    || displayName.equals(strings[74])
                    || displayName.equals(strings[169])
                    || displayName.equals(strings[59])) {
                chooser.removeChooserPanel(panel);
            }
            index++;
            checkEnd = true;
        }
    }

    /**
     * Builds the first tab: a mode section holding the three radio buttons and the simple, display
     * and advanced sub-panels, followed by a size section. The value-carrying sliders get
     * listeners that end in applyToSelection, and SliderFormatter gives the labels their units.
     */
    private void initGeneralTab() {
        viewTab = new JPanel();
        viewTab.setBorder(null);
        tabbedPane.addTab(Messages2.get(strings[98]), null, viewTab, null);
        viewTab.setLayout(new MigLayout(strings[129], strings[78], strings[117]));

        modePanel = new JPanel();
        modePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.get(strings[91]), TitledBorder.LEADING, TitledBorder.TOP, null));
        viewTab.add(modePanel, strings[47]);
        modePanel.setLayout(new MigLayout("", strings[13], strings[157]));

        modePanel.add(radioPanel, strings[51]);
        // The ButtonGroup makes the three mode buttons exclusive. Simple starts selected until
        // updateSliders reads the stored mode.
        ButtonGroup modeGroup = new ButtonGroup();
        radioPanel.setLayout(new MigLayout(strings[102], strings[24], strings[45]));
        radioPanel.add(this.simpleButton, strings[65]);
        this.simpleButton.setSelected(true);
        modeGroup.add(this.simpleButton);
        radioPanel.add(this.advancedButton, strings[154]);
        modeGroup.add(this.advancedButton);
        radioPanel.add(this.offButton, strings[97]);
        modeGroup.add(this.offButton);

        simplePanel = new JPanel();
        modePanel.add(simplePanel, strings[32]);
        simplePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        simplePanel.setLayout(new MigLayout("", strings[56], strings[136]));

        JLabel heightLabel = new JLabel(Messages2.get(strings[126]));
        simplePanel.add(heightLabel, strings[89]);
        heightLabel.setToolTipText(Messages2.get(strings[52]));

        // Height is in centimetres from 20 to 250. writeSettings converts it to metres, for
        // example 150 becomes 1.5.
        heightSlider = new JSlider(20, 250);
        heightSlider.addChangeListener(new HeightSliderListener(this));

        SliderFormatter.setLabelFormatter(heightSlider, value -> new Measure<>(Anchor.CENTIMETER, value).format(0));

        simplePanel.add(heightSlider, strings[82]);

        JLabel thicknessLabel = new JLabel(Messages2.get(strings[115]));
        simplePanel.add(thicknessLabel, strings[160]);
        thicknessLabel.setToolTipText(Messages2.get(strings[137]));
        // Thickness runs from 0 to 30. writeSettings stores 0.01 per step, for example 12 becomes
        // 0.12, and updateSliders turns the stored metres back into centimetres.
        thicknessSlider = new JSlider(0, 30);
        thicknessSlider.addChangeListener(new ThicknessSliderListener(this));

        SliderFormatter.setLabelFormatter(thicknessSlider, value -> value + strings[92]);

        simplePanel.add(thicknessSlider, strings[150]);

        JLabel unitLabel = new JLabel(Messages2.get(strings[173]));
        simplePanel.add(unitLabel, strings[167]);
        unitSystemBox = new JComboBox<>();
        simplePanel.add(unitSystemBox, strings[36]);

        // The order of additions fixes the unit-system index written by writeSettings: the first
        // item is 0, the second is 1.
        unitSystemBox.addItem(Messages2.get(strings[101]));
        unitSystemBox.addItem(Messages2.get(strings[20]));
        unitSystemBox.addActionListener(e -> this.applyToSelection());

        displayPanel = new JPanel();
        modePanel.add(displayPanel, strings[40]);
        displayPanel.setBorder(null);
        displayPanel.setLayout(new MigLayout("", strings[63], strings[44]));

        JCheckBox detailCheckBox = new JCheckBox(Messages2.get(strings[161]));
        detailCheckBox.setEnabled(false);
        displayPanel.add(detailCheckBox, strings[148]);

        JCheckBox fractionCheckBox = new JCheckBox(Messages2.get(strings[19]));
        fractionCheckBox.setEnabled(true);
        fractionCheckBox.setSelected(DetailPanel.isFractionDisplay());
        displayPanel.add(fractionCheckBox, strings[38]);
        // The fraction display is a static setting on DetailPanel. It is changed directly here and
        // does not go through the view settings or applyToSelection.
        fractionCheckBox.addActionListener(e -> DetailPanel.setFractionDisplay(fractionCheckBox.isSelected()));

        JLabel bevelLabel = new JLabel(Messages2.get(strings[79]));
        bevelLabel.setToolTipText(Messages2.get(strings[171]));
        displayPanel.add(bevelLabel, strings[164]);

        // Length steps are decimetres from 10 to 300. The label shows value * 0.1 metres with one
        // decimal, so 25 shows 2.5, and writeSettings converts decimetres to metres the same way.
        lengthSlider = new JSlider(10, 300);
        lengthSlider.addChangeListener(new LengthSliderListener(this));
        SliderFormatter.setLabelFormatter(lengthSlider, value -> new Measure<>(Anchor.METRE, value * 0.1f).format(1));
        displayPanel.add(lengthSlider, strings[100]);

        JLabel heightLabel2 = new JLabel(Messages2.get(strings[25]));
        heightLabel2.setToolTipText(Messages2.get(strings[142]));
        displayPanel.add(heightLabel2, strings[80]);
        // Distance is in whole metres from 0 to 40 and is stored without conversion.
        distanceSlider = new JSlider(0, 40);
        distanceSlider.addChangeListener(new DistanceSliderListener(this));
        SliderFormatter.setLabelFormatter(distanceSlider, value -> new Measure<>(Anchor.METRE, value).format(1));

        displayPanel.add(distanceSlider, strings[7]);

        advancedPanel = new JPanel();
        advancedPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        modePanel.add(advancedPanel, strings[103]);
        advancedPanel.setLayout(new MigLayout("", strings[131], strings[134]));

        JLabel styleLabel = new JLabel(Messages2.get(strings[10]));
        styleLabel.setToolTipText(Messages2.get(strings[141]));

        advancedPanel.add(styleLabel, strings[18]);
        styleCombo = new OptionComboBox();
        styleCombo.setEditable(false);
        // Options come from a table entry. Index 0 is selected before the action listener is
        // attached, so this initial selection does not call applyToSelection.
        styleCombo.loadOptions(strings[122]);
        styleCombo.setSelectedIndex(0);
        styleCombo.setFont(new Font(strings[162], Font.BOLD, 12));
        styleCombo.addActionListener(e -> applyToSelection());
        advancedPanel.add(styleCombo, strings[155]);

        // Both flag boxes feed the bit mask built in writeSettings: this box contributes 1 and the
        // second box contributes 2.
        firstFlagCheckBox = new JCheckBox(Messages2.get(strings[43]));
        firstFlagCheckBox.addChangeListener(new FirstFlagListener(this));
        advancedPanel.add(firstFlagCheckBox, strings[124]);
        secondFlagCheckBox = new JCheckBox(Messages2.get(strings[76]));
        secondFlagCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
        secondFlagCheckBox.addChangeListener(new SecondFlagListener(this));
        advancedPanel.add(secondFlagCheckBox, strings[64]);

        JCheckBox borderCheckBox = new JCheckBox(Messages2.get(strings[151]));
        advancedPanel.add(borderCheckBox, strings[90]);
        borderCheckBox.setVisible(false);

        JLabel tiltLabel = new JLabel(Messages2.get(strings[29]));
        tiltLabel.setToolTipText(Messages2.get(strings[85]));
        advancedPanel.add(tiltLabel, strings[160]);
        // Pitch moves in 10 cm steps: the label shows 10 * value centimetres, so 7 shows 70.
        // writeSettings stores 0.7 m, and updateSliders divides the rounded centimetres by 10.
        pitchSlider = new JSlider(1, 100);
        pitchSlider.addChangeListener(new PitchSliderListener(this));
        SliderFormatter.setLabelFormatter(pitchSlider, value -> new Measure<>(Anchor.CENTIMETER, 10 * value).format(0));
        advancedPanel.add(pitchSlider, strings[108]);
        countSlider = new JSlider(1, 30);
        countSlider.addChangeListener(new CountSliderListener(this));
        SliderFormatter.setLabelFormatter(countSlider, value -> value + strings[147]);
        advancedPanel.add(countSlider, strings[127]);

        JSlider offsetSlider2 = new JSlider(1, 10);
        SliderFormatter.setDefaultLabels(offsetSlider2);
        advancedPanel.add(offsetSlider2, strings[22]);
        offsetSlider2.setVisible(false);

        // Each mode button first updates which sub-panel is shown, then writes the new mode into
        // the view settings.
        offButton.addActionListener(e -> {
            updateModeVisibility();
            applyToSelection();
        });
        advancedButton.addActionListener(e -> {
            updateModeVisibility();
            applyToSelection();
        });
        simpleButton.addActionListener(e -> {
            updateModeVisibility();
            applyToSelection();
        });

        sizePanel = new JPanel();
        sizePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.get(strings[83]), TitledBorder.LEADING, TitledBorder.TOP, null));
        viewTab.add(sizePanel, strings[110]);
        sizePanel.setLayout(new MigLayout("", strings[93], strings[116]));

        JLabel densityLabel = new JLabel(Messages2.get(strings[168]));
        densityLabel.setToolTipText(Messages2.get(strings[146]));
        sizePanel.add(densityLabel, strings[160]);
        JLabel displacementLabel = new JLabel(Messages2.get(strings[158]));
        displacementLabel.setHorizontalAlignment(SwingConstants.LEFT);
        sizePanel.add(displacementLabel, strings[89]);
        displacementLabel.setToolTipText(Messages2.get(strings[106]));
        // Width is in centimetres from 20 to 250 and is converted to metres when written.
        widthSlider = new JSlider(20, 250);
        SliderFormatter.setLabelFormatter(widthSlider, value -> new Measure<>(Anchor.CENTIMETER, value).format(0));
        sizePanel.add(widthSlider, strings[82]);
        widthSlider.addChangeListener(new WidthSliderListener(this));

        // Spacing runs from 1 to 10 centimetres and is stored as metres, so 5 becomes 0.05.
        spacingSlider = new JSlider(1, 10);
        SliderFormatter.setDefaultLabels(spacingSlider);
        sizePanel.add(spacingSlider, strings[163]);
        spacingSlider.addChangeListener(new SpacingSliderListener(this));

        JLabel targetLabel = new JLabel(Messages2.get(strings[41]));
        targetLabel.setToolTipText(Messages2.get(strings[61]));
        sizePanel.add(targetLabel, strings[18]);
        // Rate moves in steps of 200 cm. writeSettings stores value * 200 cm as metres, so 3
        // becomes 6.0, and updateSliders divides the rounded centimetres by 200.
        rateSlider = new JSlider(1, 10);
        SliderFormatter.setDefaultLabels(rateSlider);
        rateSlider.addChangeListener(new RateSliderListener(this));
        sizePanel.add(rateSlider, strings[37]);
        viewTab.setBounds(0, 0, 425, 500);
    }

    /**
     * Builds the display tab. Range sliders write to the store, and a site-area display choice is
     * read from the store properties and GPU availability. A legend section uses fixed bounds, and
     * a background section holds the zoom and detail sliders. Panels with a null layout place
     * their controls by the pixel bounds given.
     */
    private void initDisplayTab() {
        JPanel displayTab = new JPanel();
        tabbedPane.addTab(Messages2.get(strings[149]), null, displayTab, null);
        displayTab.setLayout(new MigLayout(strings[72], strings[14], strings[152]));
        JPanel mapPanelInner = new JPanel();
        displayTab.add(mapPanelInner, strings[165]);
        JPanel sizeHint = new JPanel();
        sizeHint.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.get(strings[123]), TitledBorder.LEADING, TitledBorder.TOP, null));
        displayTab.add(sizeHint, strings[26]);
        sizeHint.setLayout(new MigLayout("", strings[170], strings[27]));

        JLabel hintLabel = new JLabel(Messages2.get(strings[6]));
        hintLabel.setToolTipText(Messages2.get(strings[104]));
        sizeHint.add(hintLabel, strings[8]);
        JLabel hint2 = new JLabel(Messages2.get(strings[62]));
        hint2.setToolTipText(Messages2.get(strings[28]));
        hint2.setHorizontalAlignment(SwingConstants.LEFT);
        sizeHint.add(hint2, strings[143]);

        // The range sliders are capped by the AppSettings2 maxima. Their listeners call applyWidth
        // and applyHeight on the store rather than writing the view settings.
        xRangeSlider = new JSlider(1, AppSettings2.getMaxXRange());
        SliderFormatter.setLabelFormatter(xRangeSlider, v -> new Measure<>(Anchor.METRE, v).format(0));
        xRangeSlider.addChangeListener(new XRangeSliderListener(this));
        sizeHint.add(xRangeSlider, strings[46]);
        yRangeSlider = new JSlider(1, AppSettings2.getMaxYRange());
        SliderFormatter.setLabelFormatter(yRangeSlider, v -> new Measure<>(Anchor.METRE, v).format(0));
        yRangeSlider.addChangeListener(new YRangeSliderListener(this));
        sizeHint.add(yRangeSlider, strings[49]);
        JPanel buttonsPanel = new JPanel();
        displayTab.add(buttonsPanel, strings[145]);
        buttonsPanel.setLayout(new MigLayout("", strings[113], strings[11]));
        // The policy comes from a stored property, with the default's text passed as fallback. The
        // default is kept when the store has no properties at all.
        PropertyMap props = getStore().getProperties();
        SiteAreaDisplay policy = SiteAreaDisplay.DEFAULT;
        if (props != null) {
            policy = AudioDevice.parseSiteAreaDisplay(props.getString(strings[138], SiteAreaDisplay.DEFAULT.toString()));
        }
        // GPU availability decides whether the two local-area policies can be used. Without a GPU,
        // those policies are replaced by the default and their buttons are disabled.
        boolean gpuEnabled = false;
        Viewer viewer = App.getViewer();
        if (viewer.getGpu() != null) {
            gpuEnabled = viewer.getGpu().isAvailable();
        }
        if (!gpuEnabled && (policy == SiteAreaDisplay.DISPLAY_ATTACHED_SITE_LOCAL_AREAS || policy == SiteAreaDisplay.DISPLAY_NEAREST_SITE_LOCAL_AREAS)) {
            policy = SiteAreaDisplay.DEFAULT;
        }
        JLabel localFilesOnlyLabel = new JLabel(Messages2.get(strings[0]));
        buttonsPanel.add(localFilesOnlyLabel, strings[114]);
        if (!gpuEnabled) {
            localFilesOnlyLabel.setText(Messages2.get(strings[135]));
        }

        JRadioButton optionNone = new JRadioButton(Messages2.get(strings[48]));
        buttonsPanel.add(optionNone, strings[73]);
        optionNone.setEnabled(true);
        JRadioButton optionPreview = new JRadioButton(Messages2.get(strings[4]));
        buttonsPanel.add(optionPreview, strings[86]);
        optionPreview.setEnabled(true);
        JRadioButton optionLocalAreas = new JRadioButton(Messages2.get(strings[60]));
        buttonsPanel.add(optionLocalAreas, strings[118]);
        optionLocalAreas.setEnabled(gpuEnabled);
        JRadioButton optionLocalAreas2 = new JRadioButton(Messages2.get(strings[23]));
        buttonsPanel.add(optionLocalAreas2, strings[99]);
        optionLocalAreas2.setEnabled(gpuEnabled);
        ButtonGroup displayOptionsGroup = new ButtonGroup();
        displayOptionsGroup.add(optionNone);
        displayOptionsGroup.add(optionPreview);
        displayOptionsGroup.add(optionLocalAreas);
        displayOptionsGroup.add(optionLocalAreas2);

        // The array order matches the policy index minus one: index 1 selects the first button and
        // index 4 the last. An index of 0 or below leaves all four unselected.
        JRadioButton[] displayOptions = new JRadioButton[4];
        displayOptions[0] = optionNone;
        displayOptions[1] = optionPreview;
        displayOptions[2] = optionLocalAreas;
        displayOptions[3] = optionLocalAreas2;

        if (policy.getIndex() > 0) {
            displayOptions[policy.getIndex() - 1].setSelected(true);
        }
        JPanel legendPanel = new JPanel();
        legendPanel.setLayout(null);
        legendPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(strings[50]), TitledBorder.LEADING, TitledBorder.TOP, null));
        displayTab.add(legendPanel, strings[166]);
        legendPanel.setVisible(false);
        JLabel colorMapLabel = new JLabel(Messages2.get(strings[109]));
        colorMapLabel.setToolTipText(Messages2.get(strings[130]));
        colorMapLabel.setBounds(10, 77, 64, 14);
        legendPanel.add(colorMapLabel);

        OptionComboBox colorMapCombo = new OptionComboBox();
        colorMapCombo.setSelectedIndex(0);
        colorMapCombo.loadOptions(strings[112]);
        colorMapCombo.setFont(new Font(strings[58], Font.BOLD, 12));
        colorMapCombo.setEditable(false);
        colorMapCombo.setBounds(10, 20, 218, 20);
        legendPanel.add(colorMapCombo);

        JCheckBox legendCheckBox = new JCheckBox(Messages2.get(strings[30]));
        legendCheckBox.setBounds(253, 20, 58, 23);
        legendPanel.add(legendCheckBox);

        JCheckBox labelsCheckBox = new JCheckBox(Messages2.get(strings[69]));
        labelsCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
        labelsCheckBox.setBounds(313, 20, 70, 23);
        legendPanel.add(labelsCheckBox);
        JLabel opacityLabel = new JLabel(Messages2.get(strings[132]));
        opacityLabel.setToolTipText(Messages2.get(strings[39]));
        opacityLabel.setBounds(10, 54, 55, 14);
        legendPanel.add(opacityLabel);

        offsetSlider = new JSlider(1, 100);
        offsetSlider.setBounds(70, 51, 330, 20);
        SliderFormatter.setDefaultLabels(offsetSlider);
        legendPanel.add(offsetSlider);

        strokeSlider = new JSlider(1, 30);
        strokeSlider.setBounds(70, 74, 330, 20);
        SliderFormatter.setDefaultLabels(strokeSlider);
        legendPanel.add(strokeSlider);

        dashSlider = new JSlider(1, 10);
        dashSlider.setBounds(70, 97, 330, 20);
        SliderFormatter.setDefaultLabels(dashSlider);
        legendPanel.add(dashSlider);
        JLabel scaleLabel = new JLabel(Messages2.get(strings[35]));
        scaleLabel.setToolTipText(Messages2.get(strings[70]));
        scaleLabel.setBounds(10, 100, 64, 14);
        legendPanel.add(scaleLabel);

        JSlider scaleSlider = new JSlider(1, 100);
        scaleSlider.setBounds(70, 120, 330, 20);
        legendPanel.add(scaleSlider);
        SliderFormatter.setDefaultLabels(scaleSlider);
        JLabel rotationLabel = new JLabel(Messages2.get(strings[140]));
        rotationLabel.setBounds(10, 123, 64, 14);
        legendPanel.add(rotationLabel);
        rotationLabel.setToolTipText(Messages2.get(strings[96]));
        JPanel backgroundPanel = new JPanel();
        backgroundPanel.setLayout(null);
        backgroundPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.get(strings[55]), TitledBorder.LEADING, TitledBorder.TOP, null));
        displayTab.add(backgroundPanel, strings[94]);
        JLabel zoomLabel = new JLabel(Messages2.get(strings[34]));
        zoomLabel.setToolTipText(Messages2.get(strings[87]));
        zoomLabel.setHorizontalAlignment(SwingConstants.LEFT);
        zoomLabel.setBounds(10, 53, 58, 14);
        backgroundPanel.add(zoomLabel);

        // Zoom from 1 to 100 maps to a store offset of value / 100, so 40 gives 0.4.
        // reloadSettings reverses this by multiplying the stored value by 100.
        zoomSlider = new JSlider(1, 100);
        zoomSlider.setBounds(70, 50, 330, 20);
        SliderFormatter.setDefaultLabels(zoomSlider);
        backgroundPanel.add(zoomSlider);
        zoomSlider.addChangeListener(new ZoomSliderListener(this));

        reserveSliderH = new JSlider(1, 10);
        reserveSliderH.setEnabled(false);
        reserveSliderH.setVisible(true);
        reserveSliderH.setBounds(70, 73, 330, 20);
        SliderFormatter.setDefaultLabels(reserveSliderH);
        backgroundPanel.add(reserveSliderH);
        reserveSliderH.setVisible(false);

        reserveSliderI = new JSlider(1, 10);
        reserveSliderI.setEnabled(false);
        reserveSliderI.setVisible(true);
        reserveSliderI.setBounds(70, 96, 330, 20);
        SliderFormatter.setDefaultLabels(reserveSliderI);
        backgroundPanel.add(reserveSliderI);
        reserveSliderI.setVisible(false);

        JLabel heightLabel3 = new JLabel(Messages2.get(strings[95]));
        heightLabel3.setToolTipText(Messages2.get(strings[31]));
        heightLabel3.setHorizontalAlignment(SwingConstants.LEFT);
        heightLabel3.setBounds(10, 30, 58, 14);
        backgroundPanel.add(heightLabel3);

        // Detail from 1 to 100 goes to the store depth as value / 100. It is also reloaded from a
        // stored fraction times 100.
        detailSlider = new JSlider(1, 100);
        detailSlider.setVisible(true);
        SliderFormatter.setDefaultLabels(detailSlider);
        detailSlider.setBounds(70, 27, 330, 20);
        backgroundPanel.add(detailSlider);
        detailSlider.addChangeListener(new DetailSliderListener(this));
    }

    /**
     * Adds the 3D tab only when Feature.view3D is active and the store's quality level does not
     * match VERY_LOW.
     */
    private void addView3DTab() {
        if (!Feature.view3D.isActive()) {
            return;
        }
        if (QualityLevel.VERY_LOW.matches(getStore().getQualityLevel())) {
            return;
        }
        View3DPanel panel3d = new View3DPanel(model);
        tabbedPane.addTab(Messages2.get(strings[12]), null, panel3d, null);
    }

    /**
     * The map and terrain tabs are added unconditionally, after any gated tabs, so their indices
     * depend on how many gated tabs exist.
     */
    private void addFirstTab() {
        mapPanel = createMapPanel();
        tabbedPane.addTab(Messages2.get(strings[144]), null, mapPanel, null);
    }

    private void addSecondTab() {
        terrainTab = createTerrainPanel();
        tabbedPane.addTab(Messages2.get(strings[111]), null, terrainTab, null);
    }

    /**
     * Adds the project settings, wrapped for vertical scrolling, when Feature.DEMOL_VIEW or
     * Feature.CloudSegmentation is enabled. The title is a raw table entry, and a construction
     * failure is logged and the tab left out.
     */
    private void addOptionalTab() {
        if (!Feature.DEMOL_VIEW.isEnabled() && !Feature.CloudSegmentation.isEnabled()) {
            return;
        }
        try {
            ProjectSettingsPanel p = new ProjectSettingsPanel();
            JScrollPane scrollPane = wrapInScrollPane(p);
            tabbedPane.addTab(strings[77], null, scrollPane, null);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /**
     * Added when any of the three features is enabled. The factory result may be null, in which
     * case the tab is added empty. The title is a raw table entry, not passed through Messages2,
     * and failures are logged without adding the tab.
     */
    private void addComponentTab() {
        if (!Feature.anyEnabled(Feature.ObjectConstruction, Feature.DebugMode, Feature.AutoDetection)) {
            return;
        }
        try {
            JComponent main;
            var flags = new Flags2(getStore());
            main = ComponentFactory.createComponent(flags);
            JPanel panel = new JPanel();
            panel.setLayout(new MigLayout(strings[107], strings[5], strings[54]));
            if (main != null) {
                panel.add(main);
            }
            tabbedPane.addTab(strings[17], null, panel, null);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /**
     * The only place optionsPanel is assigned, so refreshLightingPanel does nothing unless
     * Feature.POCFeatures or Feature.DebugMode is enabled and the touch-screen check let this run.
     */
    private void addDebugTab() {
        if (!Feature.POCFeatures.isEnabled() && !Feature.DebugMode.isEnabled()) {
            return;
        }
        optionsPanel = createLightingPanel();
        tabbedPane.addTab(Messages2.get(strings[67]), null, optionsPanel, null);
    }

    /**
     * Wraps a help panel for vertical scrolling and adds it as a tab titled from the table.
     */
    private void addHelpTab() {
        HelpPanel helpPanel = new HelpPanel();
        tabbedPane.addTab(Messages2.get(strings[53]), null, wrapInScrollPane(helpPanel), null);
    }

    /**
     * Records the selected tab in the static lastTabIndex so that updateModeVisibility, including
     * in later dialogs, returns to it. The selected component is then validated so its layout
     * catches up.
     */
    private void onTabChanged(ChangeEvent e) {
        Component selected = tabbedPane.getSelectedComponent();
        lastTabIndex = tabbedPane.getSelectedIndex();
        if (selected != null) {
            selected.validate();
        }
    }

    /**
     * Horizontal scrolling is turned off, so the content must fit the viewport width, and the
     * vertical bar appears only when needed.
     */
    private JScrollPane wrapInScrollPane(Component content) {
        JScrollPane scrollPane = new JScrollPane(content);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        return scrollPane;
    }

    /**
     * Builds the lighting panel. Two grouped radio items choose which copy, A or B, of the range,
     * scale and gain values in AppSettings2 the pickers read and edit. applyParameters clears each
     * store device's up-to-date flag. Focus and show listeners resync the radios and pickers with
     * AppSettings2 before applying.
     */
    private LightingPanel createLightingPanel() {
        // Shared with the component listener, which records the contrast selection whenever the
        // panel is shown. syncModeSelection prefers that record over the render view's palette.
        LightingModeState updateTask = new LightingModeState(this);

        ValuePicker rangeMinPicker = new ValuePicker(Messages2.get(strings[57]), 0, 255, AppSettings2.rangeMinA);
        ValuePicker rangeMaxPicker = new ValuePicker(Messages2.get(strings[75]), 0, 255, AppSettings2.rangeMaxA);
        // Walks the store's devices and sets each one's up-to-date flag to false. With a non-zero
        // mode, hasNext is tested before every device.
        Runnable applyParameters = () -> {
            int currentMode = getMode();
            Iterator iterator = getStore().getDevices().iterator();
            boolean checkNext = currentMode != 0;
            while (true) {
                if (checkNext && !iterator.hasNext()) {
                    return;
                }
                ((AudioDevice) iterator.next()).setUpToDate(false);
                checkNext = true;
            }
        };
        JRadioButtonMenuItem contrastRadio = new JRadioButtonMenuItem(Messages2.get(strings[125]));
        JRadioButtonMenuItem gammaRadio = new JRadioButtonMenuItem(Messages2.get(strings[156]));
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(contrastRadio);
        modeGroup.add(gammaRadio);
        // With contrast selected, the picker ranges go into the B copy, and into A as well when
        // the mode code is non-zero, that is when mode is 0. With gamma selected they go into A
        // only.
        ActionListener rangeListener = e -> {
            int currentMode = getModeCode();
            if (contrastRadio.isSelected()) {
                AppSettings2.rangeMinB = rangeMinPicker.getValue();
                AppSettings2.rangeMaxB = rangeMaxPicker.getValue();
                if (currentMode != 0) {
                    AppSettings2.rangeMinA = rangeMinPicker.getValue();
                    AppSettings2.rangeMaxA = rangeMaxPicker.getValue();
                }
            } else {
                AppSettings2.rangeMinA = rangeMinPicker.getValue();
                AppSettings2.rangeMaxA = rangeMaxPicker.getValue();
            }
            // Unlike the scale, gain and zoom pickers, which call applyParameters directly, range
            // changes hand it to Scheduler with these two arguments.
            Scheduler.schedule(applyParameters, 500_000_000L, 50L);
        };

        rangeMinPicker.setEnabled(true);
        rangeMaxPicker.setEnabled(true);
        rangeMinPicker.addValueListener(rangeListener);
        rangeMaxPicker.addValueListener(rangeListener);

        ValuePicker scalePicker = new ValuePicker(Messages2.get(strings[121]), -100, 100, AppSettings2.scaleToIndex(AppSettings2.scaleA));
        ValuePicker gainPicker = new ValuePicker(Messages2.get(strings[128]), -100, 100, AppSettings2.ratioToIndex(AppSettings2.gainA));
        ValuePicker zoomPicker = new ValuePicker(Messages2.get(strings[16]), -100, 100, AppSettings2.zoomToIndex(AppSettings2.ratio));

        // Reloads the pickers from the copy that matches the selected radio. Contrast loads A
        // scale and gain, the B range, disables the range pickers and enables zoom. Gamma loads B
        // scale and gain, the A range, enables the ranges and disables zoom. With mode code 0 the
        // contrast branch returns before the gamma assignments.
        ChangeListener rangeChangeListener = e -> {
            int currentMode = getModeCode();
            if (contrastRadio.isSelected()) {
                scalePicker.setValue(AppSettings2.scaleToIndex(AppSettings2.scaleA));
                gainPicker.setValue(AppSettings2.ratioToIndex(AppSettings2.gainA));
                zoomPicker.setValue(AppSettings2.zoomToIndex(AppSettings2.ratio));
                rangeMinPicker.setValue(AppSettings2.rangeMinB);
                rangeMaxPicker.setValue(AppSettings2.rangeMaxB);
                rangeMinPicker.setEnabled(false);
                rangeMaxPicker.setEnabled(false);
                zoomPicker.setEnabled(true);
                if (currentMode == 0) {
                    return;
                }
            }
            scalePicker.setValue(AppSettings2.scaleToIndex(AppSettings2.scaleB));
            gainPicker.setValue(AppSettings2.ratioToIndex(AppSettings2.gainB));
            zoomPicker.setValue(AppSettings2.zoomToIndex(AppSettings2.ratio));
            rangeMinPicker.setValue(AppSettings2.rangeMinA);
            rangeMaxPicker.setValue(AppSettings2.rangeMaxA);
            rangeMinPicker.setEnabled(true);
            rangeMaxPicker.setEnabled(true);
            zoomPicker.setEnabled(false);
        };
        // Picks the radio to select. A recorded state is used first, and with mode code 0 it alone
        // decides. Otherwise contrast is chosen when the current render view's palette is not
        // GRAY, and gamma when there is no view and no record. If the radio changes, the change
        // listener on contrastRadio reloads the pickers. Otherwise rangeChangeListener runs
        // directly, so the pickers match even when the radio stays put.
        Runnable syncModeSelection = () -> {
            int currentMode2 = getModeCode();
            boolean flipped = false;
            lookup: {
                if (updateTask.contrastSelected != null) {
                    flipped = updateTask.contrastSelected;
                    if (currentMode2 == 0) {
                        break lookup;
                    }
                }
                RenderView view = RenderView.getCurrent();
                if (view != null) {
                    flipped = view.getColorScheme().getPalette() != Palette.GRAY;
                }
            }
            if (contrastRadio.isSelected() != flipped) {
                contrastRadio.setSelected(flipped);
                gammaRadio.setSelected(!flipped);
                if (currentMode2 == 0) {
                    return;
                }
            }
            rangeChangeListener.stateChanged(null);
        };

        // The panel receives syncModeSelection, so it can resync the radios and pickers itself,
        // for example from refresh.
        LightingPanel panel = new LightingPanel(this, 1, syncModeSelection);

        // Both listeners sync the radios and pickers and then apply: this one on focus gain, the
        // next one when the panel is shown.
        panel.addFocusListener(new LightingFocusListener(this, applyParameters, syncModeSelection));
        panel.addComponentListener(new LightingComponentListener(this, applyParameters, syncModeSelection, contrastRadio, gammaRadio, updateTask));
        // Converts the three picker indices back into values. Contrast sets scaleA, gainA and the
        // shared ratio, and also the B copies when the mode code is non-zero. Gamma sets only
        // scaleB and gainB, so the zoom value is not stored in that mode. The change is then
        // applied at once.
        ActionListener resetListener = e -> {
            float newScale = AppSettings2.indexToScale(scalePicker.getValue());
            float newGain = AppSettings2.indexToRatio(gainPicker.getValue());
            float newZoom = AppSettings2.indexToZoom(zoomPicker.getValue());
            int currentMode3 = getModeCode();
            if (contrastRadio.isSelected()) {
                AppSettings2.scaleA = newScale;
                AppSettings2.gainA = newGain;
                AppSettings2.ratio = newZoom;
                if (currentMode3 != 0) {
                    AppSettings2.scaleB = newScale;
                    AppSettings2.gainB = newGain;
                }
            } else {
                AppSettings2.scaleB = newScale;
                AppSettings2.gainB = newGain;
            }
            applyParameters.run();
        };
        // Only contrastRadio carries the listener. Because the two radios share a group, selecting
        // gamma deselects contrast, so every switch fires it.
        contrastRadio.addChangeListener(rangeChangeListener);

        scalePicker.addValueListener(resetListener);
        gainPicker.addValueListener(resetListener);
        zoomPicker.addValueListener(resetListener);

        Box modeRow = Box.createHorizontalBox();
        modeRow.add(contrastRadio);
        modeRow.add(gammaRadio);
        panel.add(modeRow);

        Box boxA = Box.createHorizontalBox();
        boxA.add(rangeMinPicker);
        boxA.add(rangeMaxPicker);
        panel.add(boxA);

        panel.add(new JSeparator(SwingConstants.HORIZONTAL));

        Box boxB = Box.createHorizontalBox();
        boxB.add(scalePicker);
        boxB.add(gainPicker);
        panel.add(boxB);
        panel.add(zoomPicker);
        // The maximum width follows the dialog's while the picker's own maximum height is kept, so
        // a layout that honours maximum sizes may widen it but not make it taller.
        zoomPicker.setMaximumSize(new Dimension(this.getMaximumSize().width, zoomPicker.getMaximumSize().height));

        panel.add(new JSeparator(SwingConstants.HORIZONTAL));
        // Restore reloads the saved AppSettings2 values, applies them to the devices, then resyncs
        // the radios and pickers with them. The button text is a raw table entry.
        JButton restoreButton = new JButton(strings[84]);
        restoreButton.addActionListener(e -> {
            AppSettings2.restoreSavedValues();
            applyParameters.run();
            syncModeSelection.run();
        });
        panel.add(restoreButton);
        return panel;
    }

    /**
     * Does nothing unless the debug tab was built and its panel is currently visible.
     */
    public void refreshLightingPanel() {
        if (optionsPanel != null && optionsPanel.isVisible()) {
            optionsPanel.refresh();
        }
    }

    private JPanel createMapPanel() {

        return new MapPanel(model);
    }

    private TerrainPanel createTerrainPanel() {

        return new TerrainPanel(ItemRegistry.getDefault());
    }

    /**
     * Indices at or beyond the tab count are ignored. After selection the selected component is
     * invalidated so it lays out again on the next validation.
     */
    public void selectTab(int tabIndex) {
        if (tabIndex < tabbedPane.getTabCount()) {
            tabbedPane.setSelectedIndex(tabIndex);
            tabbedPane.getSelectedComponent().invalidate();
        }
    }

    /**
     * Static, so it outlives each dialog. It starts at 0 when the class initializes and is written
     * by onTabChanged.
     */
    private static int lastTabIndex;

    /**
     * Shows the simple panel, the advanced panel or neither, depending on the selected mode
     * button. With a non-zero mode the first matching button ends the checks. It then revalidates
     * the panels, reselects the remembered tab and revalidates the dialog.
     */
    private void updateModeVisibility() {
        int m = getMode();
        modes: {
            if (simpleButton.isSelected()) {
                simplePanel.setVisible(true);
                advancedPanel.setVisible(false);
                if (m != 0) {
                    break modes;
                }
            }
            if (advancedButton.isSelected()) {
                simplePanel.setVisible(false);
                advancedPanel.setVisible(true);
                if (m != 0) {
                    break modes;
                }
            }
            if (offButton.isSelected()) {
                simplePanel.setVisible(false);
                advancedPanel.setVisible(false);
            }
        }
        simplePanel.revalidate();
        advancedPanel.revalidate();
        modePanel.revalidate();
        tabbedPane.setSelectedIndex(lastTabIndex);
        revalidate();
    }

    public static boolean isSupported(String[] values) {
        return false;
    }

    /**
     * The four apply methods forward a slider-derived value to the store. Each returns at once
     * while updating is set, so slider changes made during loading are not sent.
     */
    private void applyHeight(double value, boolean notify) {
        if (updating) {
            return;
        }
        // Holding the flag during the store call blocks listener callbacks that the update may
        // trigger from re-entering.
        updating = true;
        getStore().updateHeight(value, notify);
        updating = false;
    }

    final void applyWidth(double value, boolean notify) {
        if (updating) {
            return;
        }
        updating = true;
        getStore().updateWidth(value, notify);
        updating = false;
    }

    final void applyDepth(double value, boolean notify) {
        if (updating) {
            return;
        }
        updating = true;
        getStore().updateDepth(value, notify);
        updating = false;
    }

    /**
     * Unlike the other three, this method does not set updating around the call. It only skips
     * updates during loading and does not block re-entry.
     */
    final void applyOffset(double value, boolean notify) {
        if (updating) {
            return;
        }
        getStore().updateOffset(value, notify);
    }

    /**
     * Walks host, active site, processor, dataset, metadata and settings, stopping quietly at the
     * first null link; only a complete chain reaches writeSettings. Returning while updating is
     * set keeps updateSliders' setValue calls from writing partly loaded controls back.
     */
    final void applyToSelection() {
        if (updating) {
            return;
        }
        if (model == null) {
            return;
        }
        Site activeSite = model.getActiveSite();
        Processor processor = activeSite != null ? activeSite.getProcessor() : null;
        if (processor == null) {
            return;
        }
        Dataset dataset = processor.getDataset();
        if (dataset == null) {
            return;
        }
        Metadata meta = dataset.getMetadata();
        if (meta == null) {
            return;
        }
        ViewSettings config = meta.getSettings();
        if (config == null) {
            return;
        }
        writeSettings(meta, config);
    }

    /**
     * Copies every general-tab control into the view settings, converting slider steps to metres,
     * then refreshes the datasets that share the metadata. An exception is logged at debug level,
     * and any writes after the failing one are skipped.
     */
    private void writeSettings(Metadata meta, ViewSettings config) {
        int m = getMode();
        if (updating) {
            return;
        }
        try {
            if (config == null) {
                return;
            }

            // If simple is selected, the simple flag is set on and advanced and detail off. If
            // advanced is selected, advanced is set on and simple and detail off. If neither is
            // selected, all three are turned off. Each setter runs only when the flag differs.
            // With a non-zero mode, the branch for the matching button ends the block.
            modes: {
                if (simpleButton.isSelected()) {
                    if (!config.isSimpleMode()) {
                        config.setSimpleMode(true);
                    }
                    if (config.isAdvancedMode()) {
                        config.setAdvancedMode(false);
                    }
                    if (!config.isDetailMode()) {
                        break modes;
                    }
                    config.setDetailMode(false);
                    if (m != 0) {
                        break modes;
                    }
                }
                if (advancedButton.isSelected()) {
                    if (config.isSimpleMode()) {
                        config.setSimpleMode(false);
                    }
                    if (!config.isAdvancedMode()) {
                        config.setAdvancedMode(true);
                    }
                    if (!config.isDetailMode()) {
                        break modes;
                    }
                    config.setDetailMode(false);
                    if (m != 0) {
                        break modes;
                    }
                }
                if (config.isSimpleMode()) {
                    config.setSimpleMode(false);
                }
                if (config.isAdvancedMode()) {
                    config.setAdvancedMode(false);
                }
                if (config.isDetailMode()) {
                    config.setDetailMode(false);
                }
            }

            config.setUnitSystem(unitSystemBox.getSelectedIndex());

            // Slider centimetres become metres, so 150 becomes 1.5.
            float height = (float) heightSlider.getValue();
            height = new Measure<>(Anchor.CENTIMETER, height).to(Anchor.METRE).floatValue();
            config.setHeight(height);

            // Thickness uses a direct factor of 0.01 instead of a Measure, which gives the same
            // centimetre-to-metre result: 12 becomes 0.12.
            config.setThickness(0.01f * (float) thicknessSlider.getValue());

            // Decimetres become metres, so 25 becomes 2.5.
            float length = lengthSlider.getValue();
            length = new Measure<>(Anchor.DECIMETER, length).to(Anchor.METRE).floatValue();
            config.setLength(length);

            // The Measure is built in metres and read back without conversion, so the slider value
            // is stored unchanged.
            float distance = distanceSlider.getValue();
            distance = new Measure<>(Anchor.METRE, distance).floatValue();
            config.setDistance(distance);

            // Steps are scaled by 10 into centimetres before conversion: 7 becomes 70 cm, then 0.7
            // m.
            float pitch = 10 * pitchSlider.getValue();
            pitch = new Measure<>(Anchor.CENTIMETER, pitch).to(Anchor.METRE).floatValue();
            config.setPitch(pitch);
            config.setCount(countSlider.getValue());

            float locWidth = (float) widthSlider.getValue();

            // Scale is reset to 1.0 on every write, regardless of any control.
            config.setScale(1.0f);
            locWidth = new Measure<>(Anchor.CENTIMETER, locWidth).to(Anchor.METRE).floatValue();
            config.setWidth(locWidth);

            float spacing = (float) spacingSlider.getValue();
            spacing = new Measure<>(Anchor.CENTIMETER, spacing).to(Anchor.METRE).floatValue();
            config.setSpacing(spacing);

            // 3 steps become 600 cm, which is 6.0 m.
            float rate = rateSlider.getValue();
            rate *= 200;
            rate = new Measure<>(Anchor.CENTIMETER, rate).to(Anchor.METRE).floatValue();
            config.setRate(rate);

            String styleName = (String) styleCombo.getSelectedOption();
            config.setStyle(styleName);

            // The first box adds 1 and the second adds 2, so selecting both gives 3 and selecting
            // neither gives 0.
            int flags = 0;
            if (firstFlagCheckBox.isSelected()) {
                flags++;
            }
            if (secondFlagCheckBox.isSelected()) {
                flags += 2;
            }
            config.setFlags(flags);

            refreshSelection();
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
        }
    }

    /**
     * Refreshes the active dataset only when it is the processor's main dataset. In that case it
     * also refreshes each device region's dataset whose metadata is the same object, compared by
     * identity. Other datasets are left as they are.
     */
    private void refreshSelection() {
        int m = getModeCode();
        if (model == null) {
            return;
        }
        Site activeSite = model.getActiveSite();
        Processor processor = activeSite != null ? activeSite.getProcessor() : null;
        if (processor == null) {
            return;
        }

        // Unlike applyToSelection, the dataset is not null-checked here. This method is reached
        // only through writeSettings, after applyToSelection has checked the chain.
        Dataset dataset = processor.getDataset();
        Metadata meta = dataset.getMetadata();
        if (meta == null) {
            return;
        }
        if (dataset == processor.getMainDataset()) {
            dataset.refresh();

            Iterator iterator = getStore().getDevices().iterator();
            // With a non-zero mode the code is 0, so hasNext is tested before every device.
            boolean checkNext = m == 0;
            while (true) {
                if (checkNext && !iterator.hasNext()) {
                    return;
                }
                // Devices without a region are skipped. A region's dataset must be non-null,
                // because its metadata is read without a check.
                Region region = ((AudioDevice) iterator.next()).getRegion();
                if (region != null) {
                    Dataset d = region.getDataset();
                    if (d.getMetadata() == meta) {
                        d.refresh();
                    }
                }
                checkNext = true;
            }
        }
    }

    /**
     * Divides the image's longer side by 70 and caps the result at 100; without an image the side
     * defaults to 1000, giving 14. For example, a 4200 by 2800 image gives 60, and an 8400-wide
     * one gives 120, capped to 100. A taller image uses its width instead when the mode code is
     * non-zero.
     */
    public int computeTileSize(Metadata meta) {
        int m = getModeCode();
        int tileSize = 1000;
        if (meta.hasImage() && meta.getImage() != null) {
            String fileName = meta.getImage().getFileName();

            Dimension dimension = ImageWriter.readSize(meta.getDirectory().resolve(fileName).toFile());
            if (dimension.height > dimension.width) {
                tileSize = dimension.height;
                if (m != 0) {
                    tileSize = dimension.width;
                }
            } else {
                tileSize = dimension.width;
            }
        }
        int value = (int) ((float) tileSize / 70.0f);
        if (value > 100) {
            value = 100;
        }
        return value;
    }

    /**
     * Returns the default for two listed keys and for any unlisted key. For one key it triples the
     * default and for five others it halves it with integer division, in both cases only when the
     * mode code is 0, that is when mode is non-zero. With default 7 these give 21 and 3. The key
     * must be non-null.
     */
    public int computeValueForKey(String prefKey, int currentDefault) {
        int m = getModeCode();
        int half = currentDefault / 2;
        if (prefKey.equals(strings[88]) || prefKey.equals(strings[133])) {
            return currentDefault;
        }
        if (prefKey.equals(strings[119])) {
            return m == 0 ? currentDefault * 3 : currentDefault;
        }
        if (prefKey.equals(strings[21])
                || prefKey.equals(strings[42])
                || prefKey.equals(strings[159])
                || prefKey.equals(strings[66])
                || prefKey.equals(strings[105])) {
            return m == 0 ? half : currentDefault;
        }
        return currentDefault;
    }

    /**
     * Reads scale, zoom, detail and both ranges from the store properties with updating set, so
     * the slider listeners skip their apply calls. Zoom and detail are stored as fractions and
     * scaled by 100 (0.4 becomes 40). Ranges are capped at the AppSettings2 maxima and truncated.
     * Each value must be a Double; a missing or differently typed one throws, is logged, and
     * leaves the remaining sliders unchanged.
     */
    public void reloadSettings() {
        try {
            updating = true;
            PropertyMap properties = getStore().getProperties();
            double scale = (Double) properties.getValue(strings[3]);
            // Scale is pushed to the store with notify set to false, unlike the slider listeners,
            // which pass true.
            getStore().updateScale(scale, false);
            double zoom = (Double) getStore().getProperties().getValue(strings[71]) * 100.0;
            this.zoomSlider.setValue((int) zoom);
            double detail = (Double) getStore().getProperties().getValue(strings[153]) * 100.0;
            this.detailSlider.setValue((int) detail);
            double yRange = Math.min((Double) getStore().getProperties().getValue(strings[15]), AppSettings2.getMaxYRange());
            yRangeSlider.setValue((int) yRange);
            double xRange = Math.min((Double) getStore().getProperties().getValue(strings[1]), AppSettings2.getMaxXRange());
            xRangeSlider.setValue((int) xRange);
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
        } finally {
            // Cleared in finally so that updateSliders, which returns early while the flag is set,
            // can still run afterwards.
            updating = false;
        }
        updateSliders();
    }

    /**
     * Unregisters the key handler before the window is disposed. Escape and the close button both
     * end up here through dispose.
     */
    @Override
    public void dispose() {
        getStore().removeKeyHandler(this);
        super.dispose();
    }

    /**
     * Showing reloads the settings first and then registers the dialog as a key handler. When the
     * mode code is non-zero, that is when mode is 0, it is removed again right away, so it stays
     * registered only while mode is non-zero. Hiding unregisters it.
     */
    @Override
    public void setVisible(boolean visible) {
        int m = getModeCode();
        if (visible) {
            reloadSettings();
            getStore().addKeyHandler(this);
            if (m != 0) {
                getStore().removeKeyHandler(this);
            }
        } else {
            getStore().removeKeyHandler(this);
        }
        super.setVisible(visible);
    }

    /**
     * Loads the active processor's unit system and the active view settings, or the defaults, into
     * the controls, converting metres back into slider steps with rounding. It then selects the
     * mode button from the settings. updating is held for the whole pass, so listeners skip
     * writing.
     */
    private void updateSliders() {
        if (updating) {
            return;
        }
        updating = true;
        try {
            Processor processor = getStore().getActiveProcessor();
            int selectedUnitSystem = 0;
            // The active processor's dataset is used without a null check. Index 0 is kept when
            // there is no processor or no unit settings.
            if (processor != null && processor.getDataset().getUnitSettings() != null) {
                selectedUnitSystem = processor.getDataset().getUnitSettings().getUnitSystem();
            }
            unitSystemBox.setSelectedIndex(selectedUnitSystem);
            // Falls back to defaults when any link from site to settings is missing. In that case
            // the later lookup is empty and the mode buttons keep their current selection.
            ViewSettings current = findSettings().orElseGet(ViewSettings::getDefault);
            float value = current.getHeight();
            value = new Measure<>(Anchor.METRE, value).to(Anchor.CENTIMETER).floatValue();
            int t = Math.round(value);
            heightSlider.setValue(t);

            value = current.getThickness();
            value = new Measure<>(Anchor.METRE, value).to(Anchor.CENTIMETER).floatValue();
            t = Math.round(value);
            thicknessSlider.setValue(t);

            value = current.getLength();
            value = new Measure<>(Anchor.METRE, value).to(Anchor.DECIMETER).floatValue();
            t = Math.round(value);
            lengthSlider.setValue(t);

            value = current.getDistance();
            value = new Measure<>(Anchor.METRE, value).floatValue();
            t = Math.round(value);
            distanceSlider.setValue(t);

            value = current.getWidth();
            value = new Measure<>(Anchor.METRE, value).to(Anchor.CENTIMETER).floatValue();
            t = Math.round(value);
            widthSlider.setValue(t);

            value = current.getSpacing();
            value = new Measure<>(Anchor.METRE, value).to(Anchor.CENTIMETER).floatValue();
            t = Math.round(value);
            spacingSlider.setValue(t);

            value = current.getRate();
            value = new Measure<>(Anchor.METRE, value).to(Anchor.CENTIMETER).floatValue();
            t = Math.round(value);
            // Centimetres are rounded, then divided by 200 with integer division: 6.0 m gives 600
            // and then 3, while 1.3 m gives 130 and then 0, which the slider holds at its minimum
            // of 1.
            rateSlider.setValue(t / 200);

            value = current.getPitch();
            value = new Measure<>(Anchor.METRE, value).to(Anchor.CENTIMETER).floatValue();
            t = Math.round(value);
            // 0.7 m gives 70 cm and then 7, matching the tenfold scaling done in writeSettings.
            pitchSlider.setValue(t / 10);

            value = current.getCount();
            countSlider.setValue((int) value);
            // With a non-zero mode the first set flag decides which button is selected. If neither
            // simple nor advanced is set, off is selected.
            Optional<ViewSettings> cfg = findSettings();
            cfg.ifPresent(config -> {
                int m = getMode();
                boolean isSimple = config.isSimpleMode();
                boolean isAdvanced = config.isAdvancedMode();
                if (isSimple) {
                    simpleButton.setSelected(true);
                    if (m != 0) {
                        return;
                    }
                }
                if (isAdvanced) {
                    advancedButton.setSelected(true);
                    if (m != 0) {
                        return;
                    }
                }
                offButton.setSelected(true);
            });

        } finally {
            updating = false;
        }
    }

    /**
     * The Optional chain returns empty at the first null link, from active site down to settings,
     * mirroring the checks in applyToSelection.
     */
    private Optional<ViewSettings> findSettings() {
        return Optional.ofNullable(model.getActiveSite())
                .map(Site::getProcessor)
                .map(Processor::getDataset)
                .map(Dataset::getMetadata)
                .map(Metadata::getSettings);
    }

    /**
     * Returns true only while this dialog is the active window. The event itself is not examined.
     */
    @Override
    public boolean handleKey(KeyEvent e) {
        return this.isActive();
    }

    public static void setMode(int value) {
        PreferencesDialog.mode = value;
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Maps the mode to a code: any non-zero mode gives 0, and mode 0 gives 37. Callers compare the
     * code with 0, so their branches run opposite to those that test getMode directly.
     */
    public static int getModeCode() {
        if (PreferencesDialog.getMode() != 0) {
            return 0;
        }
        return 37;
    }

    /** Base of the dialog's slider and check-box listeners: a change is applied to the selection unless a listener says otherwise. */
    static class DialogChangeListener implements javax.swing.event.ChangeListener {
        /**
         * Dialog whose applyToSelection or apply methods the listener calls.
         */
        final PreferencesDialog dialog;

        DialogChangeListener(PreferencesDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * By default, any change rewrites the whole view settings from all the general-tab
         * controls, not just the control that changed.
         */
        @Override
        public void stateChanged(ChangeEvent e) {
            dialog.applyToSelection();
        }
    }

    /**
     * Adds nothing to the base, so height changes go through applyToSelection. The same holds for
     * the other subclasses that define only a constructor.
     */
    static class HeightSliderListener extends DialogChangeListener {
        HeightSliderListener(PreferencesDialog dialog) {
            super(dialog);
        }
    }

    static class ThicknessSliderListener extends DialogChangeListener {
        ThicknessSliderListener(PreferencesDialog dialog) {
            super(dialog);
        }
    }

    static class LengthSliderListener extends DialogChangeListener {
        LengthSliderListener(PreferencesDialog dialog) {
            super(dialog);
        }
    }

    static class DistanceSliderListener extends DialogChangeListener {
        DistanceSliderListener(PreferencesDialog dialog) {
            super(dialog);
        }
    }

    static class PitchSliderListener extends DialogChangeListener {
        PitchSliderListener(PreferencesDialog dialog) {
            super(dialog);
        }
    }

    static class CountSliderListener extends DialogChangeListener {
        CountSliderListener(PreferencesDialog dialog) {
            super(dialog);
        }
    }

    static class WidthSliderListener extends DialogChangeListener {
        WidthSliderListener(PreferencesDialog dialog) {
            super(dialog);
        }
    }

    static class SpacingSliderListener extends DialogChangeListener {
        SpacingSliderListener(PreferencesDialog dialog) {
            super(dialog);
        }
    }

    static class RateSliderListener extends DialogChangeListener {
        RateSliderListener(PreferencesDialog dialog) {
            super(dialog);
        }
    }

    static class FirstFlagListener extends DialogChangeListener {
        FirstFlagListener(PreferencesDialog dialog) {
            super(dialog);
        }
    }

    static class SecondFlagListener extends DialogChangeListener {
        SecondFlagListener(PreferencesDialog dialog) {
            super(dialog);
        }
    }

    static class ZoomSliderListener extends DialogChangeListener {
        ZoomSliderListener(PreferencesDialog dialog) {
            super(dialog);
        }

        /**
         * Overrides the base so that zoom goes to the store offset as value / 100, instead of
         * rewriting the view settings.
         */
        @Override
        public void stateChanged(ChangeEvent e) {
            dialog.applyOffset(dialog.zoomSlider.getValue() / 100.0, true);
        }
    }

    static class DetailSliderListener extends DialogChangeListener {
        DetailSliderListener(PreferencesDialog dialog) {
            super(dialog);
        }

        /**
         * Sends detail to the store depth as value / 100, for example 25 becomes 0.25.
         */
        @Override
        public void stateChanged(ChangeEvent e) {
            dialog.applyDepth(dialog.detailSlider.getValue() / 100.0, true);
        }
    }

    static class XRangeSliderListener extends DialogChangeListener {
        XRangeSliderListener(PreferencesDialog dialog) {
            super(dialog);
        }

        /**
         * Passes the raw slider value, labelled in metres, to the store width.
         */
        @Override
        public void stateChanged(ChangeEvent e) {
            dialog.applyWidth(dialog.xRangeSlider.getValue(), true);
        }
    }

    static class YRangeSliderListener extends DialogChangeListener {
        YRangeSliderListener(PreferencesDialog dialog) {
            super(dialog);
        }

        /**
         * Passes the raw slider value, labelled in metres, to the store height.
         */
        @Override
        public void stateChanged(ChangeEvent e) {
            dialog.applyHeight(dialog.yRangeSlider.getValue(), true);
        }
    }

    /** When the lighting panel gains the focus, its controls are synced with the settings and applied. */
    static class LightingFocusListener extends java.awt.event.FocusAdapter {
        private final Runnable apply;
        private final Runnable sync;

        LightingFocusListener(PreferencesDialog dialog, Runnable apply, Runnable sync) {
            this.apply = apply;
            this.sync = sync;
        }

        @Override
        public void focusGained(java.awt.event.FocusEvent e) {
            // Sync runs before apply, so the devices are marked with the radio and picker state
            // just brought into line with AppSettings2.
            sync.run();
            apply.run();
        }
    }

    /** When the lighting panel is shown, its controls are synced and applied and the mode it shows is remembered. */
    static class LightingComponentListener extends java.awt.event.ComponentAdapter {
        private final Runnable apply;
        private final Runnable sync;
        private final JRadioButtonMenuItem contrastRadio;
        private final LightingModeState state;

        LightingComponentListener(PreferencesDialog dialog, Runnable apply, Runnable sync, JRadioButtonMenuItem contrastRadio,
                JRadioButtonMenuItem gammaRadio, LightingModeState state) {
            this.apply = apply;
            this.sync = sync;
            this.contrastRadio = contrastRadio;
            this.state = state;
        }

        @Override
        public void componentShown(java.awt.event.ComponentEvent e) {
            sync.run();
            // Records the contrast choice after syncing, so a later sync prefers it over the
            // render view's palette.
            state.contrastSelected = contrastRadio.isSelected();
            apply.run();
        }
    }
}
