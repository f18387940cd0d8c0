package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import geometry.Bounds;
import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point3;
import geometry.Vector2;
import net.miginfocom.swing.MigLayout;

public class TransformFrame extends JFrame {

    private JPanel contentPanel;
    private JPanel sectionPanel;
    private JPanel infoPanel = null;
    private JPanel pathPanel;
    private JPanel timePanel;

    Selection view = null;
    Checks3 controller = null;
    Item3 model = null;
    Vector2 offset = new Vector2();
    double posX = 0, posY = 0, posZ = 0;
    Vector2 target = Pivots.defaultPivot();
    double angle = 0, rotX = 0, rotY = 0, rotZ = 0;

    private JSlider sliderA;
    private JSlider sliderB;
    private JSlider sliderC;
    private JSlider sliderD;
    private JSlider sliderE;
    private JSlider sliderF;
    private JSlider timeSlider;

    // region labels
    private static final String[] labels;

    static {
        String[] table = new String[33];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0015';
        int pos = -1;
        int key = 97;
        boolean lastPart = false;
        while (encodedLength > 0) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 40;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 40;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 12;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // second encoded block uses its own key and first chunk length
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u000e';
            pos = -1;
            key = 54;
            lastPart = true;
        }
        labels = table;
    }

    // endregion

    /**
     * Create the frame.
     */
    public TransformFrame(MainFrame2 mainFrame, Item3 model) {
        if (model == null)
            return;

        // JFrame config
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setBounds(100, 100, 700, 300);
        setPreferredSize(new Dimension(700, 700));

        contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout("", labels[6], labels[31]));

        this.setAlwaysOnTop(true);

        this.controller = mainFrame.getDispatcher();
        this.model = model;
        view = this.model.getSelection();

        if (view == null)
            return;

        if (this.model == null)
            return;

        {
            sectionPanel = new JPanel();
            sectionPanel.setLayout(new MigLayout("", labels[2], labels[21]));
            contentPanel.add(sectionPanel, labels[7]);
        }

        // region INFO PANEL
        {
            infoPanel = new JPanel();
            infoPanel.setLayout(new MigLayout("", labels[2], labels[12]));
            infoPanel.setBorder(new TitledBorder(new EtchedBorder(
            EtchedBorder.LOWERED, Color.DARK_GRAY, null),
            labels[0], TitledBorder.CENTER,
            TitledBorder.TOP, null, null));
            sectionPanel.add(infoPanel, labels[7]);

            JLabel lblOpr = new JLabel(labels[17]);
            infoPanel.add(lblOpr, labels[5]);

            JLabel txtName = new JLabel(view.getName());
            infoPanel.add(txtName, labels[18]);

            JButton saveBtn = new JButton(labels[9]);
            saveBtn.addActionListener(event -> {
                Matrix4 mat = new Matrix4();
                mat.setIdentity();
                view.apply(mat, view.getStore(), true, true, true, true);

                if (view instanceof Item) {
                    if (controller.getEditor().getSelected() == null)
                        return;
                    controller.getEditor().remove((SceneItem) view);
                    controller.getEditor().attach((Item) view, controller.getEditor().getSelected(), null);
                } else if (view instanceof ColorCapableTarget &&
                        controller.getEditor().getSelected() != null) {
                    controller.getEditor().attach((ColorCapableTarget) view, controller.getEditor().getSelected());
                }
            });
            infoPanel.add(saveBtn, labels[30]);

            JButton resetBtn = new JButton(labels[1]);
            resetBtn.addActionListener(event -> {
                resetSliders();
            });
            infoPanel.add(resetBtn, labels[29]);
        }
        // endregion

        // region PATH PANEL
        {
            pathPanel = new JPanel();
            pathPanel.setLayout(new MigLayout("", labels[2], labels[12]));
            pathPanel.setBorder(new TitledBorder(new EtchedBorder(
            EtchedBorder.LOWERED, Color.DARK_GRAY, null),
            labels[3], TitledBorder.CENTER,
            TitledBorder.TOP, null, null));
            sectionPanel.add(pathPanel, labels[20]);

            SliderModel setA = this.model.getSliderSet().sliderA;
            SliderModel setB = this.model.getSliderSet().sliderB;
            SliderModel setC = this.model.getSliderSet().sliderC;
            SliderModel setD = this.model.getSliderSet().sliderD;
            SliderModel setE = this.model.getSliderSet().sliderE;
            SliderModel setF = this.model.getSliderSet().sliderF;
            Counter counter = new Counter(0);

            sliderA = createSlider(setA, counter);
            sliderB = createSlider(setB, counter);
            sliderC = createSlider(setC, counter);
            sliderD = createSlider(setD, counter);
            sliderE = createSlider(setE, counter);
            sliderF = createSlider(setF, counter);
        }
        // endregion

        // region TIME PANEL
        {
            timePanel = new JPanel();
            timePanel.setLayout(new MigLayout("", labels[2], labels[12]));
            timePanel.setBorder(new TitledBorder(new EtchedBorder(
            EtchedBorder.LOWERED, Color.DARK_GRAY, null),
            labels[4], TitledBorder.CENTER,
            TitledBorder.TOP, null, null));
            sectionPanel.add(timePanel, labels[14]);

            if (this.model.getOwner() != null) {
                PropertyMap df = this.model.getPropertyMap();
                this.model.setPropertyMap(df);
                timeSlider = createTimeSlider();
            }
        }
        // endregion

        this.model.reset();

        if (this.model.getOwner() != null) {
            this.model.commit();
        }

        resetSliders();
    }

    private void resetSliders() {
        this.offset.set(0.0F, 0.0F, 0.0F);
        this.angle = 0;

        if (sliderA != null) {
            sliderA.setValue((sliderA.getMaximum() + sliderA.getMinimum()) / 2);
        }
        if (sliderB != null) {
            sliderB.setValue((sliderB.getMaximum() + sliderB.getMinimum()) / 2);
        }
        if (sliderC != null) {
            sliderC.setValue((sliderC.getMaximum() + sliderC.getMinimum()) / 2);
        }
        if (sliderD != null) {
            sliderD.setValue((sliderD.getMaximum() + sliderD.getMinimum()) / 2);
        }
        if (sliderE != null) {
            sliderE.setValue((sliderE.getMaximum() + sliderE.getMinimum()) / 2);
        }
        if (sliderF != null) {
            sliderF.setValue((sliderF.getMaximum() + sliderF.getMinimum()) / 2);
        }
        if (timeSlider != null) {
            timeSlider.setValue(0);
        }

        updateView(true, true);
    }

    private JSlider createTimeSlider() {
        JSlider slider = null;
        JLabel lblArd = new JLabel(labels[22]);
        timePanel.add(lblArd, labels[11]);

        {
            long startTime = model.getStartTime().getTimeInMillis();
            long endTime = model.getEndTime().getTimeInMillis();

            long timeLimit = (endTime - startTime) / 1000;

            slider = new JSlider(JSlider.HORIZONTAL,
            0, (int) timeLimit, 0);
            slider.addChangeListener(new TimeListener(this, startTime));
            slider.setMajorTickSpacing((int) timeLimit / 10);
            slider.setPaintTicks(true);
            slider.setPaintLabels(true);

            timePanel.add(slider, labels[8]);

        }

        return slider;
    }

    private JSlider createSlider(SliderModel model, Counter counter) {
        JSlider slider = null;

        if (model.enabled && model.visible) {
            JLabel label = new JLabel(model.label);
            pathPanel.add(label, labels[16] + counter.getValue() + labels[19]);
            int initial = (int) (model.minimum + model.maximum) / 2;
            slider = new JSlider(JSlider.HORIZONTAL,
            (int) model.minimum, (int) model.maximum, initial);

            if (model.label.equals(labels[23]))
                posX = initial;
            else if (model.label.equals(labels[25]))
                posY = initial;
            else if (model.label.equals(labels[32]))
                posZ = initial;
            else if (model.label.equals(labels[10]))
                rotX = initial;
            else if (model.label.equals(labels[15]))
                rotY = initial;
            else if (model.label.equals(labels[26]))
                rotZ = initial;

            slider.addChangeListener(new SliderListener(this, initial, model));
            slider.setMajorTickSpacing((int) model.step);
            slider.setPaintTicks(true);
            slider.setPaintLabels(true);

            pathPanel.add(slider, labels[27] + counter.getValue() + labels[28]);
            counter.setValue(counter.getValue() + 1);
        }

        return slider;
    }

    private void updateView(boolean undo, boolean preserve) {
        ItemType itemType = App.getScene().getItemType();
        Vector2 to = itemType.transform(offset, true);

        Vector2 from = itemType.transform(new Vector2(1.0, 1.0, 1.0), true);
        from.x = Math.abs(from.x);
        from.y = Math.abs(from.y);
        from.z = Math.abs(from.z);

        Vector2 nullVec = null;
        Matrix42 absMat = new Matrix42();
        absMat.setIdentity();
        Matrix4 mat = Arrays2.compose(to.x, to.y, to.z, angle,
        target.x, target.y, target.z,
        absMat.m03, absMat.m13, absMat.m23,
        from.x, from.y, from.z);

        PropertyMap df;
        if (preserve) {
            df = model.getPropertyMap();
        } else {
            df = view.getStore();
        }

        view.apply(mat, df, true, true, undo, true);

        Matrix4 baseMat = new Matrix4(Formatter.format(df, view));

        updateChildren(model, mat, baseMat, undo);
    }

    private void updateChildren(Item3 near, Matrix4 mat, Matrix4 prev, boolean undo) {
        ArrayList<Item3> list = near.getChildren();
        if (list != null && list.size() > 0) {
            Bounds nearBounds = near.getSelection().getBounds();
            Matrix4 cpy = new Matrix4();

            for (Item3 far : list) {
                Layer lay = far.getLayers().get(0);

                boolean vis = lay.isVisible();

                Selection view = far.getSelection();

                if (vis) {
                    Point3 far_ctr = view.getBounds().getCenter();

                    if (nearBounds.distanceTo(far_ctr.x, far_ctr.y, far_ctr.z) > 0.1) {
                        continue;
                    }

                    if (lay.isVisible()) {
                        int choice = JOptionPane.showConfirmDialog(this,
                        labels[24],
                        labels[13],
                        JOptionPane.YES_NO_OPTION);

                        if (choice == JOptionPane.YES_OPTION) {
                            lay.setVisible(false);
                        }
                    }
                }

                Vector2 range = null;

                cpy.setIdentity();

                PropertyMap df_child = view.getStore();
                Matrix4 abs_child = new Matrix4(Formatter.format(df_child, view));

                cpy.mul(prev);
                cpy.mul(mat);

                Matrix4 iprev = new Matrix4(prev);
                iprev.invert();

                if (iprev != null) {
                    cpy.mul(iprev);
                }

                updateChildren(far, cpy, prev, undo);

                cpy.mul(abs_child);

                view.apply(cpy, df_child, false, true, undo, true);
            }
        }
    }


    /** Moves (sliders A, B, C) or turns (D, E, F) the item by the slider's distance from its start. */
    static class SliderListener implements ChangeListener {

        private final TransformFrame frame;
        private final int initial;
        private final SliderModel model;

        SliderListener(TransformFrame frame, int initial, SliderModel model) {
            this.frame = frame;
            this.initial = initial;
            this.model = model;
        }

        @Override
        public void stateChanged(ChangeEvent event) {
            double delta = ((JSlider) event.getSource()).getValue() - initial;
            SliderSet set = frame.model.getSliderSet();
            if (model == set.sliderA) {
                frame.offset.x = delta;
            } else if (model == set.sliderB) {
                frame.offset.y = delta;
            } else if (model == set.sliderC) {
                frame.offset.z = delta;
            } else {
                if (model == set.sliderD) {
                    frame.rotX = delta;
                } else if (model == set.sliderE) {
                    frame.rotY = delta;
                } else {
                    frame.rotZ = delta;
                }
                frame.angle = Math.toRadians(delta);
            }
            frame.updateView(false, false);
        }
    }

    /** Puts the item at the time the slider shows, in seconds from the start. */
    static class TimeListener implements ChangeListener {

        private final TransformFrame frame;
        private final long startMillis;

        TimeListener(TransformFrame frame, long startMillis) {
            this.frame = frame;
            this.startMillis = startMillis;
        }

        @Override
        public void stateChanged(ChangeEvent event) {
            int seconds = ((JSlider) event.getSource()).getValue();
            frame.model.getCurrentTime().setTimeInMillis(startMillis + seconds * 1000L);
            frame.updateView(false, true);
        }
    }
}
