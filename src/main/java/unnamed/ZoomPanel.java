/*
 * Swing panel that wraps a SceneView under a bar of four icon buttons and forwards view queries
 * and settings to it. The constructor builds the view, registers it with the controller, loads the
 * given node and lays out the buttons. Each button sends its action to actionPerformed, which
 * picks a branch by action command: rescale the model, zoom to the active tool's selection, reset
 * the view or turn on auto-fit. The panel keeps its own model reference, used by the hover
 * listeners and notifyTarget, alongside the model held by the view, which actionPerformed and
 * getModel read. Label text, layout positions, resource keys and action commands come from a table
 * decoded once in the static initializer.
 */
package unnamed;

import annotations.NotNull;
import geometry.Vector3;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ZoomPanel extends JPanel implements ActionListener {
    private static final long serialVersionUID = 1L;
    /**
     * Seven-entry mask cycled by decode; entry i % 7 is combined with the caller's key before
     * being applied to character i.
     */
    private static final int[] MASK = {70, 124, 14, 83, 87, 8, 1};
    /**
     * Forty slots; the second unpack call starts at the count returned by the first, so the two
     * blocks fill one continuous range.
     */
    private static final String[] STRINGS;
    private AudioDevice model;
    private JPanel panel;
    protected final SceneView view;
    /**
     * Icon size passed to all four buttons.
     */
    private int iconSize = 32;
    /**
     * scale starts at minScale and moves by dScale, whose sign actionPerformed flips at the
     * bounds; step is the size of each move.
     */
    private int minScale = 200, maxScale = 400, scale = minScale, step = 100, dScale = 100;

    static {
        String[] strings = new String[40];
        // The char literal serves as the length of the first part; later lengths are read from the
        // data itself.
        int count = unpack("", '"', 11, strings, 0);
        unpack("", '\f', 120, strings, count);
        STRINGS = strings;
    }

    // Splits a block of length-prefixed parts and decodes each part into target
    private static int unpack(String data, int firstLength, int key, String[] target, int count) {
        int length = firstLength;
        int pos = 0;
        while (data.length() > 0) {
            target[count++] = decode(data.substring(pos, pos + length), key);
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            // Each part after the first is preceded by one char whose code is that part's length;
            // once pos reaches the end, the next free slot in target is returned.
            length = data.charAt(pos);
            pos++;
        }
        return count;
    }

    /**
     * XORs character i with key ^ MASK[i % 7], so applying the same key again restores the input;
     * the result is interned.
     */
    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (key ^ MASK[index % 7]));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
    @NotNull
    public SceneView getView() {
        return view;
    }

    public void setViewEnabled(boolean enabled) {
        view.setInteractionEnabled(enabled);
    }

    public void setViewVisible(boolean visible) {
        view.setContentVisible(visible);
    }

    /**
     * Scales the offsets by the viewport's current scale before drawing, so px and py are in
     * unscaled units; with scale 2, px 10 is drawn at 20.
     */
    public void drawView(Vector3 t, ItemType r, float px, float py) {
        if (view == null) return;
        float scale = view.getViewport().getScale();
        view.drawItem(t, r, px*scale, py*scale);
    }

    /**
     * Updates both the field and the view; the constructor sets only the field, and getModel reads
     * the view rather than this field.
     */
    public void setModel(AudioDevice model) {
        this.model = model;
        view.setModel(model);
    }
    
    public AudioDevice getModel() {
        return view.getModel();
    }

    public Metadata getTarget() {
        return view.getTarget();
    }

    public double getZoom() {
        return view.getZoom();
    }
    
    public void setTarget(Metadata node) {
        view.setTarget(node);
    }

    /**
     * Does nothing unless both view and model exist.
     */
    public void notifyTarget(Metadata node) {
        if (view != null && model != null) {
            Object queryResult = model.getDispatcher().query(CommandType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, node);
            // Arguments carry the view and the node under two keys from the table.
            PropertyMap args = new PropertyMap();
            args.put(STRINGS[23], view);
            args.put(STRINGS[28], node);
            // The result is compared by identity, so only the Boolean.FALSE instance sends the
            // command to a new single-thread executor; any other result, including null, runs it
            // on the calling thread.
            if (queryResult == Boolean.FALSE) Executors.newSingleThreadExecutor().submit(() -> model.getDispatcher().execute(CommandType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, args));
            else model.getDispatcher().execute(CommandType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, args);
        }
    }

    /**
     * Any exception during setup is logged and swallowed, so the panel can be left with part of
     * its layout; the view is created before the try, so getView is non-null once construction
     * returns.
     */
    public ZoomPanel(AppContext3 controller, Metadata node, AudioDevice model) {
        this.view = new SceneView(controller, PanelMode.AUTOMATIC, "");
        try {
            controller.addModelListener(view);
            view.getCanvas().clear();
            view.load(node, null, null);
            // With no model, the labels fall back to fixed table entries instead of the model's
            // name and file name.
            String name = model != null ? model.getName() : STRINGS[11];
            String filename = model != null ? model.getFileName() : STRINGS[33];
            view.setNameLabel(STRINGS[2] + name);
            view.setFileLabel(STRINGS[26] + filename);
            view.setActive(true);
            // The view is registered both as a model listener and as a view with the controller
            // before any layout happens.
            controller.addView(view);
            this.model = model;
            panel = this;
            @SuppressWarnings("unused")
            Font font = new Font(STRINGS[39], Font.PLAIN, 3);
            setLayout(new BorderLayout());
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new BorderLayout(0, 0));
            JPanel leftPanel = new JPanel();
            leftPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
            buttonPanel.add(leftPanel, STRINGS[24]);
            JPanel rightPanel = new JPanel();
            rightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
            buttonPanel.add(rightPanel, STRINGS[13]);
            // Each button gets two icons looked up by resource key pairs, then a hover listener
            // and this panel as action listener; the first two go into the left-aligned row, the
            // last two into the right-aligned row.
            List firstIcons = ButtonFactory.iconList(controller.getResources().lookup(STRINGS[6], STRINGS[20]), controller.getResources().lookup(STRINGS[9], STRINGS[3]));
            JButton firstButton = ButtonFactory.createButton(Messages.DEFAULT, firstIcons, "", STRINGS[17], null, new Messages(STRINGS[37]), iconSize);
            firstButton.addMouseListener(new FirstButtonListener(this));
            firstButton.addActionListener(this);
            leftPanel.add(firstButton);
            List secondIcons = ButtonFactory.iconList(controller.getResources().lookup(STRINGS[38], STRINGS[34]), controller.getResources().lookup(STRINGS[15], STRINGS[30]));
            JButton secondButton = ButtonFactory.createButton(Messages.DEFAULT, secondIcons, "", STRINGS[21], null, new Messages(STRINGS[22]), iconSize);
            secondButton.addMouseListener(new SecondButtonListener(this));
            secondButton.addActionListener(this);
            leftPanel.add(secondButton);
            List thirdIcons = ButtonFactory.iconList(controller.getResources().lookup(STRINGS[5], STRINGS[19]), controller.getResources().lookup(STRINGS[12], STRINGS[10]));
            JButton thirdButton = ButtonFactory.createButton(Messages.DEFAULT, thirdIcons, "", STRINGS[36], null, new Messages(STRINGS[35]), iconSize);
            thirdButton.addMouseListener(new ThirdButtonListener(this));
            thirdButton.addActionListener(this);
            rightPanel.add(thirdButton);
            List fourthIcons = ButtonFactory.iconList(controller.getResources().lookup(STRINGS[25], STRINGS[31]), controller.getResources().lookup(STRINGS[4], STRINGS[8]));
            JButton fourthButton = ButtonFactory.createButton(Messages.DEFAULT, fourthIcons, "", STRINGS[14], null, new Messages(STRINGS[0]), iconSize);
            fourthButton.addMouseListener(new FourthButtonListener(this));
            fourthButton.addActionListener(this);
            rightPanel.add(fourthButton);
            // Button bar and view are placed at BorderLayout positions named by table entries.
            add(buttonPanel, STRINGS[1]);
            add(view, STRINGS[16]);
        } catch (Exception e) {
            Log.logger.error(STRINGS[27]);
            Log.logger.debug(Log.stackTrace(e));
        }
    }
    
    /**
     * Uses the editor of this panel's own model field, not the view's model; ignored when that
     * field is null.
     */
    final void showHandCursor() {
        if (model != null) model.getEditor().setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    final void resetState() {
        if (model != null) model.setMode(ViewMode.DEFAULT);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AudioDevice viewModel = view.getModel();
        String cmd = e.getActionCommand();
        // Each branch matches the event's action command against a table entry.
        if (cmd.equals(STRINGS[29])) {
            if (viewModel == null) return;
            // bounce the scale back and forth between its bounds
            if (scale >= maxScale) dScale = -step;
            else if (scale <= minScale) dScale = step;
            // Starting from 200 with step 100, presses give 300, 400, 300, 200, 300: at 400 dScale
            // turns to -100 and at 200 back to +100.
            scale += dScale;
            // The same value is passed for both dimensions.
            viewModel.resize(scale, scale);
            revalidate();
        } else if (cmd.equals(STRINGS[7])) {
            if (viewModel == null) return;
            Tool tool = viewModel.getEditor().getActiveTool();
            // Stops without revalidating if there is no active tool, no selection, or zoomTo
            // returns false; the current zoom is kept while moving to the selection's left and
            // bottom.
            if (tool == null || tool.getSelection() == null
                    || !view.zoomTo(tool.getSelection().getLeft(), tool.getSelection().getBottom(), view.getZoom())) return;
            revalidate();
            view.refreshView();
        } else if (cmd.equals(STRINGS[18])) {
            // Unlike the other branches, this one needs no model.
            view.resetView();
        } else if (cmd.equals(STRINGS[32])) {
            Log.logger.debug(cmd);
            // Revalidation still happens when there is no model to switch to auto-fit.
            if (viewModel != null) viewModel.setAutoFit(true);
            revalidate();
        }
    }

    /** Shows the hand cursor while the mouse is over the panel's first button. */
    static class FirstButtonListener extends java.awt.event.MouseAdapter {
        private final ZoomPanel panel;

        FirstButtonListener(ZoomPanel panel) {
            this.panel = panel;
        }

        @Override
        public void mouseEntered(java.awt.event.MouseEvent e) {
            panel.showHandCursor();
        }

        @Override
        public void mouseExited(java.awt.event.MouseEvent e) {
            // Leaving the button puts this panel's model back into ViewMode.DEFAULT; with no model
            // nothing happens.
            panel.resetState();
        }
    }

    /** Shows the hand cursor while the mouse is over the panel's second button. */
    static class SecondButtonListener extends FirstButtonListener {
        /**
         * Adds no behaviour of its own; hovering this button acts exactly like hovering the first.
         */
        SecondButtonListener(ZoomPanel panel) {
            super(panel);
        }
    }

    /** Shows the hand cursor while the mouse is over the panel's third button. */
    static class ThirdButtonListener extends FirstButtonListener {
        ThirdButtonListener(ZoomPanel panel) {
            super(panel);
        }
    }

    /** Shows the hand cursor while the mouse is over the panel's fourth button. */
    static class FourthButtonListener extends FirstButtonListener {
        FourthButtonListener(ZoomPanel panel) {
            super(panel);
        }
    }
}
