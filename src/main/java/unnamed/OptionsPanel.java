package unnamed;

import actionhandler.ActionEntry;
import annotations.NotNull;
import annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionsPanel extends JPanel {
    private static final long serialVersionUID = 4624285160587398383L;

    @NotNull
    AppHost2 getSettings() {
        return settings;
    }
    @NotNull
    AppContext4 getModel() {
        return settings.getContext();
    }

    @NotNull
    protected List<ActionRow> rows = new ArrayList<>();
    @NotNull
    List<SettingBinding> bindings = new ArrayList<>();
    private void notifyChanged() {
        if (changeListener != null) changeListener.run();
        sumCounts();
    }

    // Adds up the error counts of all rows.
    protected int sumCounts() {
        totalCount = 0;
        for (ActionRow row : rows) {
            totalCount += row.getErrorCount();
        }
        return totalCount;
    }
    private int totalCount;

    public boolean commit() {
        for (ActionRow row : rows) {
            if (!row.store())
                return false;
        }
        for (SettingBinding binding : bindings) {
            binding.store();
        }
        return true;
    }
    public boolean apply() {
        for (ActionRow row : rows) {
            if (!row.load())
                return false;
        }
        for (SettingBinding binding : bindings) {
            binding.load();
        }
        return true;
    }

    protected @Nullable Runnable changeListener;
    @NotNull
    private AppHost2 settings;
    OptionsPanel(AppHost2 settings, @Nullable Runnable changeListener) {
        this.settings = Objects.requireNonNull(settings);
        this.changeListener = changeListener;
        setLayout(new MigLayout("", STRINGS[16], STRINGS[25]));
        JScrollPane paneScroll = new JScrollPane();
        add(paneScroll, STRINGS[32]);
        JPanel rowsPanel = new JPanel();
        paneScroll.setViewportView(rowsPanel);
        rowsPanel.setLayout(new MigLayout(STRINGS[11], STRINGS[25], STRINGS[19]));
        bindings.clear();
        populate(rowsPanel);
        rowsPanel.add(buildSpeedSection());
        rowsPanel.add(buildLimitSection());
        applyChanges();
    }
    protected void populate(JPanel rowsPanel) {
        rows.clear();
        rowsPanel.add(addRow(TargetOptions.getEntries(), TargetOptions.getTitle().toString()));
        rowsPanel.add(addRow(SpeedOptions.getEntries(), SpeedOptions.getTitle().toString()));
        rowsPanel.add(addRow(ExtraOptions.getEntries(), ExtraOptions.getTitle().toString()));
    }

    private ActionRow addRow(
            @NotNull List<ActionEntry> list,
            @NotNull String description) {
        ActionRow row = new ActionRow(list, description, changeListener);
        rows.add(row);
        return row;
    }
    public final boolean applyChanges() {
        apply();
        return true;
    }
    private boolean hasErrors() {
        if (sumCounts() > 0)
            return true;
        return false;
    }
    public final boolean confirmAndCommit() {
        if (hasErrors()) {
            JOptionPane.showMessageDialog(
                    getSettings().getFrame(),
                    Messages.format(STRINGS[3]),
                    Messages.format(STRINGS[7]), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return commit();
    }
    private JCheckBox smoothBox;
    private JCheckBox reverseBox;
    private JSpinner speedSpinner;
    private JCheckBox flagBox;
    private JSpinner limitSpinner;
    private static final int MAX_LIMIT = 40;
    private static final int MIN_LIMIT = 1;
    public final JPanel buildSpeedSection() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[34]), Messages2.get(STRINGS[46]), TitledBorder.LEADING, TitledBorder.TOP, null));
        panel.setLayout(new MigLayout("", STRINGS[31], STRINGS[48]));
        smoothBox = new JCheckBox(Messages2.get(STRINGS[17]));
        smoothBox.addActionListener(actionEvent ->  notifyChanged());
        panel.add(smoothBox, STRINGS[1]);
        panel.add(new JLabel(Messages2.get(STRINGS[36])), STRINGS[15]);
        speedSpinner = new JSpinner();
        speedSpinner.setToolTipText(Messages.format(STRINGS[8], Integer.valueOf(MIN_LIMIT), Integer.valueOf(MAX_LIMIT)));
        speedSpinner.addChangeListener(changeEvent ->  notifyChanged());
        speedSpinner.setModel(new SpinnerNumberModel(5, MIN_LIMIT, MAX_LIMIT, 1));
        panel.add(speedSpinner, STRINGS[14]);
        reverseBox = new JCheckBox(Messages2.get(STRINGS[26]));
        reverseBox.addActionListener(actionEvent ->  notifyChanged());
        panel.add(reverseBox, STRINGS[9]);
        flagBox = new JCheckBox(Messages2.get(STRINGS[30]));
        flagBox.setEnabled(true);
        flagBox.addActionListener(actionEvent ->  notifyChanged());
        panel.add(flagBox, STRINGS[18]);
        panel.add(new JLabel(Messages2.get(STRINGS[24])), STRINGS[41]);
        limitSpinner = new JSpinner();
        limitSpinner.setEnabled(true);
        limitSpinner.setToolTipText(Messages.format(STRINGS[6], Integer.valueOf(MIN_LIMIT), Integer.valueOf(MAX_LIMIT)));
        limitSpinner.addChangeListener(changeEvent ->  notifyChanged());
        limitSpinner.setModel(new SpinnerNumberModel(5, MIN_LIMIT, MAX_LIMIT, 1));
        bindings.add(new SettingBinding(()->{
            smoothBox.setSelected(SpeedOptions.getMode() == SmoothingMode.SMOOTH);
            int smoothRate = getSmoothRate();
            reverseBox.setSelected(smoothRate < 0);
            speedSpinner.setValue(Math.abs(smoothRate));
            limitSpinner.setValue(Math.abs(getLimit()));
            flagBox.setSelected(settings.flagEnabled);
        }, ()->{
            SmoothingMode mode = smoothBox.isSelected() ? SmoothingMode.SMOOTH : SmoothingMode.MANUAL;
            SpeedOptions.setMode(mode);
            SpeedOptions.setRate(getSignedSpeed());
            int limit = (Integer)limitSpinner.getValue();
            getModel().setLimit(limit);
            settings.limit = limit;
            settings.flagEnabled = flagBox.isSelected();
            getModel().setFlagEnabled(flagBox.isSelected());
        }));
        panel.add(limitSpinner, STRINGS[27]);
        return panel;
    }

    private int getSignedSpeed() {
        int speed = (Integer)speedSpinner.getValue();
        if (reverseBox.isSelected())
            speed = -speed;
        return speed;
    }

    private int getSmoothRate() {
        if (SpeedOptions.getRate() != 0)
            return SpeedOptions.getRate();
        return Defaults.rate();
    }
    private int getLimit() {
        if (settings.limit != 0)
            return settings.limit;
        return Defaults.limit();
    }
    private JCheckBox positiveBox;
    private JSpinner targetSpinner;
    private JCheckBox guardBox;
    private JSpinner countSpinner;
    public final JPanel buildLimitSection() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[35]), Messages2.get(STRINGS[20]), TitledBorder.LEADING, TitledBorder.TOP, null));
        panel.setLayout(new MigLayout("", STRINGS[21], STRINGS[45]));
        positiveBox = new JCheckBox(Messages2.get(STRINGS[12]));
        positiveBox.addActionListener(actionEvent ->  notifyChanged());
        panel.add(positiveBox, STRINGS[4]);
        panel.add(new JLabel(Messages2.get(STRINGS[5])), STRINGS[43]);
        targetSpinner = new JSpinner();
        targetSpinner.setToolTipText(Messages.format(STRINGS[44], Integer.valueOf(MIN_LIMIT), Integer.valueOf(MAX_LIMIT)));
        targetSpinner.addChangeListener(changeEvent ->  notifyChanged());
        targetSpinner.setModel(new SpinnerNumberModel(5, MIN_LIMIT, MAX_LIMIT, 1));
        panel.add(targetSpinner, STRINGS[22]);
        guardBox = new JCheckBox(Messages2.get(STRINGS[47]));
        guardBox.setEnabled(true);
        guardBox.addActionListener(actionEvent ->  notifyChanged());
        panel.add(guardBox, STRINGS[39]);
        panel.add(new JLabel(Messages2.get(STRINGS[29])), STRINGS[37]);
        countSpinner = new JSpinner();
        countSpinner.setToolTipText(Messages.format(STRINGS[13], Integer.valueOf(MIN_LIMIT), Integer.valueOf(MAX_LIMIT)));
        countSpinner.setEnabled(true);
        countSpinner.addChangeListener(changeEvent ->  notifyChanged());
        countSpinner.setModel(new SpinnerNumberModel(5, MIN_LIMIT, MAX_LIMIT, 1));
        panel.add(countSpinner, STRINGS[0]);
        panel.add(new JLabel(Messages2.get(STRINGS[28])), STRINGS[38]);
        JSpinner muSpinner = new JSpinner();
        muSpinner.setToolTipText(Messages.format(STRINGS[40], Integer.valueOf(MIN_LIMIT), Integer.valueOf(MAX_LIMIT)));
        muSpinner.setEnabled(true);
        muSpinner.addChangeListener(changeEvent ->  notifyChanged());
        muSpinner.setModel(new SpinnerNumberModel(Defaults.mu(), 0.001, 40.0, 1.0));
        panel.add(muSpinner, STRINGS[33]);
        JSpinner criticalSpinner = new JSpinner();
        criticalSpinner.setModel(new SpinnerNumberModel(Defaults.critical(), 0.1, 10.0, 0.2));
        panel.add(new JLabel(Messages2.get(STRINGS[2])), STRINGS[42]);
        panel.add(criticalSpinner, STRINGS[23]);
        criticalSpinner.setToolTipText(Messages.format(STRINGS[10]));
        criticalSpinner.addChangeListener(changeEvent ->  notifyChanged());
        bindings.add(new SettingBinding(()->{
            int target = getTargetValue();
            targetSpinner.setValue(Math.abs(target));
            positiveBox.setSelected(target > 0);
            countSpinner.setValue(Math.abs(getCeiling()));
            guardBox.setSelected(settings.guardEnabled);
            muSpinner.setValue(SpeedOptions.getMu() != 0 ? SpeedOptions.getMu() : Defaults.mu());
            criticalSpinner.setValue(settings.critical != 0 ? (double) settings.critical : Defaults.critical());
        }, ()->{
            int target = (Integer)targetSpinner.getValue();
            if (positiveBox.isSelected()) {
                TargetOptions.setTarget(target);
            } else {
                TargetOptions.setTarget(-target);
            }
            settings.count = (Integer)countSpinner.getValue();
            getModel().setCount((Integer)countSpinner.getValue());
            settings.guardEnabled = guardBox.isSelected();
            getModel().setGuardEnabled(guardBox.isSelected());
            SpeedOptions.setMu(((Double) muSpinner.getValue()).doubleValue());
            settings.critical = (float)(((Double) criticalSpinner.getValue()).doubleValue());
        }));
        return panel;
    }

    private int getCeiling() {
        if (settings.count != 0)
            return settings.count;
        return Defaults.count();
    }

    private int getTargetValue() {
        if (TargetOptions.getTarget() != 0)
            return TargetOptions.getTarget();
        return Defaults.target();
    }

    private static final String[] STRINGS;
    // Decodes the packed string table: two blocks of length-prefixed segments, each XOR-masked.
    static {
        String[] strings = new String[49];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char segmentLength = '\u000e';
        int position = -1;
        int seed = 111;
        boolean secondBlock = false;
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 8;
                        break;
                    case 1:
                        key = 123;
                        break;
                    case 2:
                        key = 117;
                        break;
                    case 3:
                        key = 24;
                        break;
                    case 4:
                        key = 27;
                        break;
                    case 5:
                        key = 97;
                        break;
                    default:
                        key = 39;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            segmentLength = '.';
            position = -1;
            seed = 3;
            secondBlock = true;
        }
        STRINGS = strings;
    }

    /** Loads a section's controls from the options and stores them back. */
    static class SettingBinding {
        private final Runnable load;
        private final Runnable store;

        SettingBinding(Runnable load, Runnable store) {
            this.load = load;
            this.store = store;
        }

        void load() {
            load.run();
        }

        void store() {
            store.run();
        }
    }
}
