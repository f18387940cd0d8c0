/*
 * Builds the Swing settings panel for an expression node's style, and a plain-text description of
 * the same panel. buildGroups makes three untitled groups: a root group, a style group and a
 * header row. The root group holds colour, switch and name rows plus a collapsible extras group.
 * The style group is filled from ItemRegistry's per-layer lookups, and the header row holds
 * creator, remove, date and export controls. buildComponent hands these groups to
 * ComponentBuilder, and describe walks them into lines. Each control is chosen by a ControlState,
 * with HIDDEN or null giving the shared EMPTY_ITEM placeholder. Labels, layouts, control width and
 * expansion flags are static, so all instances share them.
 */
package unnamed;

import annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Subclasses can change the panel by overriding the public and protected build methods. For
 * example, buildExtraItems yields an empty list here.
 */
public abstract class StyleSettingsProvider implements NodeConverter
{
    /**
     * One placeholder instance stands in for every hidden or absent control. The same object can
     * therefore appear several times in one list and in many groups.
     */
    public static final BaseItem2 EMPTY_ITEM;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 2;
    public static final int MODE_TRIPLE = 3;
    /**
     * Layout handed to every localize button item built by createLocalizeItem.
     */
    protected static LayoutBuilder localizeGroup;
    /**
     * Width passed to the drawn-option and localize button factories. The static initializer sets
     * it to 32.
     */
    protected static int controlWidth;
    /**
     * Layout for the root ElementGroup, built once in the static initializer from table entries.
     */
    static GroupConfig rootGroup;
    /**
     * Starts false and is passed to every extras group built by buildRootGroup. Being static, one
     * flag object is shared by all instances.
     */
    private static AtomicBoolean expandedFlag;
    /**
     * Starts true and is handed to the single style group built by buildStyleGroups, shared across
     * instances.
     */
    private static AtomicBoolean defaultExpanded;
    /**
     * Holds 54 labels filled by the static initializer. Every stringTable[n] in this class indexes
     * into it.
     */
    private static final String[] stringTable;

    @Override
    public JComponent buildComponent(ExpressionNode node)
    {
        // The groups are rebuilt on each call, so every new component reflects the node's current
        // state.
        return ComponentBuilder.build(buildGroups(node));
    }

    @Override
    public Element2[] buildGroups(ExpressionNode node)
    {
        // The order is root, style, then header. describe appends the groups' lines in this same
        // order.
        return new Element2[] { new ElementGroup(null, new Element2[] { buildRootGroup(node) }), new ElementGroup(null, buildStyleGroups(node)), new ElementGroup(null, new Element2[] { buildHeaderRow(node) }) };
    }

    @Override
    public String describe(@NotNull ExpressionNode node)
    {
        // Five fixed label lines come first, then the node description behind a table prefix, then
        // each group's own lines.
        List lines = new ArrayList();
        String[] flags = GroupConfig.getFlags();
        addLabels(lines);
        lines.add(new StringBuilder(stringTable[22]).append(node.getDescription()).toString());
        Element2[] groups = buildGroups(node);
        int count = groups.length;
        int index = 0;
        int checkBound;
        if(flags == null)
        {
            checkBound = 0;
        }
        else
        {
            checkBound = 1;
        }

        // After the first pass, checkBound forces the index test before each access. Since
        // buildGroups always returns three groups, the first access is in range. With three
        // groups, indexes 0, 1 and 2 append, then index 3 is not below 3 and the joined lines are
        // returned.
        while(true)
        {
            if(checkBound != 0)
            {
                if(index >= count)
                {
                    return String.join("\n", lines);
                }

                checkBound = 0;
            }

            // Depth 0 marks these as top-level groups. Each group writes its own lines straight
            // into the shared list.
            groups[index].appendDescription(lines, 0);
            ++index;
            checkBound = 1;
        }
    }

    /**
     * Adds five fixed label lines in a set order that is not the table's index order.
     */
    private static void addLabels(List<String> lines)
    {
        String[] table = stringTable;
        lines.add(table[17]);
        lines.add(table[52]);
        lines.add(table[48]);
        lines.add(table[43]);
        lines.add(table[31]);
    }

    @Override
    public ElementGroup buildRootGroup(ExpressionNode node)
    {
        // The capacity of 25 is only a sizing hint. The list grows beyond it if base and extra
        // items need more.
        List items = new ArrayList(25);
        Messages title = new Messages(stringTable[27]);
        items.addAll(buildBaseItems(node));
        List extraItems = buildExtraItems(node);
        // The titled extras group is always added, even when buildExtraItems returns nothing. It
        // shares the static expandedFlag, which starts collapsed.
        items.add(new ElementGroup(title, extraItems).withExpanded(expandedFlag));
        Element2[] elements = (Element2[])items.toArray(new Element2[items.size()]);
        // Type 0 with the shared rootGroup layout. Base rows come first, then the extras group.
        return new ElementGroup((Messages)null, 0, rootGroup, elements);
    }

    public List<Element2> buildBaseItems(ExpressionNode node)
    {
        // Arguments follow buildItemList's order. Propagate, colour and transparency are HIDDEN,
        // so the colour slot becomes EMPTY_ITEM. Drawn, map, 3D, localize and name are ENABLED.
        return buildItemList(node, ControlState.HIDDEN, ControlState.HIDDEN, ControlState.ENABLED, ControlState.ENABLED, ControlState.ENABLED, ControlState.ENABLED, ControlState.HIDDEN, ControlState.ENABLED);
    }

    public List<Element2> buildItemList(ExpressionNode node, ControlState propagateState, ControlState colorState, ControlState drawnState, ControlState drawnInMapState, ControlState drawnIn3dState, ControlState localizeState, ControlState transparencyState, ControlState nameState)
    {
        // Colour, drawn, map, 3D, localize and name states go to ColorState. Propagate and
        // transparency go to FlagState, so the parameter order differs from the rows' order.
        ColorState colorStates = new ColorState(colorState, drawnState, drawnInMapState, drawnIn3dState, localizeState, nameState);
        FlagState flagStates = new FlagState(propagateState, transparencyState);
        ArrayList items = new ArrayList();
        // Fixes the row order: colour group first, then switch group, then the name item.
        addColorGroup(node, colorStates, items);
        addFlagsGroup(node, flagStates, items);
        addNameItem(node, nameState, items);
        return items;
    }

    private void addFlagsGroup(ExpressionNode node, FlagState states, List<Element2> items)
    {
        List flagItems = buildFlagItems(node, states);
        LayoutBuilder layout = ChangeBinder.flagsLayout();
        layout.withConstraints("");
        // Type 1 group with the flags layout and empty constraints. It may hold placeholders or
        // fewer items when transparency is unsupported.
        items.add(new ElementGroup((Messages)null, 1, layout, (Element2[])flagItems.toArray(new Element2[flagItems.size()])));
    }

    private void addColorGroup(ExpressionNode node, ColorState states, List<Element2> items)
    {
        List colorItems = buildColorItems(node, states);
        LayoutBuilder layout = ChangeBinder.colorLayout();
        layout.withConstraints("");
        // Same structure as the switch group, but with the colour layout and the colour-row items.
        items.add(new ElementGroup((Messages)null, 1, layout, (Element2[])colorItems.toArray(new Element2[colorItems.size()])));
    }

    private void addNameItem(ExpressionNode node, ControlState state, List<Element2> items)
    {
        String[] flags = GroupConfig.getFlags();
        if(state == ControlState.HIDDEN)
        {
            // A hidden name control adds the shared placeholder to the row list.
            items.add(EMPTY_ITEM);
            if(flags != null)
            {
                return;
            }
        }

        Messages empty = Messages.EMPTY;
        String[] labels = new String[] { stringTable[36], stringTable[46], stringTable[9], stringTable[33] };
        List options = ButtonFactory.listOf(labels);
        // Four toggle options at width 16, always ENABLED regardless of the name field's own
        // state.
        ButtonFactory buttons = new ButtonFactory(empty, empty, null, options, Integer.valueOf(16), ControlState.ENABLED, Boolean.valueOf(false), JToggleButton.class, null, null, FieldSpec.DEFAULT_ACTION);
        FieldSpec field = new FieldSpec(empty, empty, state, JTextField.class, Integer.valueOf(0), Boolean.valueOf(true));
        LayoutBuilder layout = ChangeBinder.fieldLayout();
        // Binds the text field and its toggle buttons to the node's NAME property under the
        // SHOWNAME action, laid out with the field layout.
        items.add(new TextPropertyItem(new Messages(stringTable[29]), PropertyKey.NAME, ActionKind.SHOWNAME, node, layout, field, buttons));
    }

    private List<Element2> buildColorItems(ExpressionNode node, ColorState states)
    {
        List items = new ArrayList();
        // createStyleItem returns EMPTY_ITEM for a hidden state, so every call adds exactly one
        // entry.
        items.add(createStyleItem(node, StyleKind.COLOR, states.colorState));
        String[] flags = GroupConfig.getFlags();
        items.add(createStyleItem(node, StyleKind.DRAWN, states.drawnState));
        items.add(createStyleItem(node, StyleKind.DRAWN_IN_MAP, states.drawnInMapState));
        items.add(createStyleItem(node, StyleKind.DRAWN_IN_3D, states.drawnIn3dState));
        // A hidden localize state adds the placeholder instead of the localize button item.
        if(states.localizeState == ControlState.HIDDEN)
        {
            items.add(EMPTY_ITEM);
            if(flags != null)
            {
                return items;
            }
        }

        items.add(createLocalizeItem(node, states.localizeState));
        return items;
    }

    private List<Element2> buildFlagItems(ExpressionNode node, FlagState states)
    {
        String[] flags = GroupConfig.getFlags();
        List items = new ArrayList();
        // A hidden transparency state puts the placeholder first in the switch row.
        if(states.transparencyState == ControlState.HIDDEN)
        {
            items.add(EMPTY_ITEM);
            if(flags == null)
            {
                addTransparencyItem(node, states.transparencyState, items);
            }
        }
        else
        {
            addTransparencyItem(node, states.transparencyState, items);
        }

        if(states.propagateState == ControlState.HIDDEN)
        {
            items.add(EMPTY_ITEM);
            if(flags != null)
            {
                return items;
            }
        }

        addPropagateItem(node, states.propagateState, items);
        return items;
    }

    private void addTransparencyItem(ExpressionNode node, ControlState state, List<Element2> items)
    {
        // The cast throws ClassCastException for a node that is not a ColorCapableTarget. A node
        // that does not support transparency adds nothing, so the row has one fewer item.
        if(((ColorCapableTarget)node).supportsTransparency())
        {
            ButtonFactory buttons = new ButtonFactory(new Messages(stringTable[32]), Messages.EMPTY, (String)null, Integer.valueOf(0), state, Boolean.valueOf(false), JCheckBox.class);
            items.add(new ButtonItem(new Messages(stringTable[10]), ActionKey.TRANPARENCY, node, buttons, null));
        }
    }

    private void addPropagateItem(ExpressionNode node, ControlState state, List<Element2> items)
    {
        // Checkbox at width 0 bound to the PROPAGATE action. Its state comes straight from the
        // caller.
        ButtonFactory buttons = new ButtonFactory(new Messages(stringTable[35]), Messages.EMPTY, (String)null, Integer.valueOf(0), state, Boolean.valueOf(false), JCheckBox.class);
        items.add(new ButtonItem(new Messages(stringTable[11]), ActionKey.PROPAGATE, node, buttons, null));
    }

    private BaseItem2 createStyleItem(ExpressionNode node, StyleKind kind, ControlState state, Messages label, Messages tooltip)
    {
        // A HIDDEN state returns the placeholder before the kind is examined, so any kind can be
        // hidden.
        if(state == ControlState.HIDDEN)
        {
            return EMPTY_ITEM;
        }

        List options;
        ButtonFactory buttons;
        // The three drawn kinds each pair their own option list with controlWidth toggle buttons.
        // label and tooltip are used only in these branches.
        switch(kind)
        {
            case DRAWN:
                options = getDrawnOptions();
                buttons = new ButtonFactory(label, tooltip, options, Integer.valueOf(controlWidth), state, Boolean.valueOf(false), JToggleButton.class);
                return new ButtonItem(new Messages(stringTable[23]), kind, node, buttons, null);
            case DRAWN_IN_3D:
                options = getDrawn3DOptions();
                buttons = new ButtonFactory(label, tooltip, options, Integer.valueOf(controlWidth), state, Boolean.valueOf(false), JToggleButton.class);
                return new ButtonItem(new Messages(stringTable[49]), kind, node, buttons, null);
            case DRAWN_IN_MAP:
                options = getDrawnInMapOptions();
                buttons = new ButtonFactory(label, tooltip, options, Integer.valueOf(controlWidth), state, Boolean.valueOf(false), JToggleButton.class);
                return new ButtonItem(new Messages(stringTable[50]), kind, node, buttons, null);
            case COLOR:
                // A visible COLOR item ignores whether its state is enabled or read-only. Only the
                // node's type picks between the two labels.
                if(node instanceof ColorCapableTarget)
                {
                    return new BaseItem2(new Messages(stringTable[0]), StyleKind.COLOR, node, null);
                }

                return new BaseItem2(new Messages(stringTable[37]), StyleKind.COLOR, node, null);
            // Any kind not named above yields the placeholder rather than an error.
            default:
                return EMPTY_ITEM;
        }
    }

    private BaseItem2 createStyleItem(ExpressionNode node, StyleKind kind, ControlState state)
    {
        // Passes empty label and tooltip messages, which is how every row in this class is built.
        return createStyleItem(node, kind, state, Messages.EMPTY, Messages.EMPTY);
    }

    /**
     * Protected so subclasses can supply a different list. It feeds the DRAWN toggle buttons.
     */
    protected List<String> getDrawnOptions()
    {
        String[] labels = new String[] { stringTable[2], stringTable[14], stringTable[8] };
        return ButtonFactory.listOf(labels);
    }

    protected List<String> getDrawnInMapOptions()
    {
        // Option labels for the DRAWN_IN_MAP toggle buttons.
        String[] labels = new String[] { stringTable[26], stringTable[45], stringTable[42] };
        return ButtonFactory.listOf(labels);
    }

    protected List<String> getDrawn3DOptions()
    {
        // Option labels for the DRAWN_IN_3D toggle buttons.
        String[] labels = new String[] { stringTable[30], stringTable[4], stringTable[16] };
        return ButtonFactory.listOf(labels);
    }

    public BaseItem2 createLocalizeItem(ExpressionNode node, ControlState state)
    {
        // A new handler is made per item, and the button factory uses it for clicks on either
        // option.
        LocalizeHandler handler = new LocalizeHandler(this, "");
        String[] labels = new String[] { stringTable[24], stringTable[18] };
        List options = ButtonFactory.listOf(labels);
        Messages empty = Messages.EMPTY;
        ButtonFactory buttons = new ButtonFactory(empty, empty, null, options, Integer.valueOf(controlWidth), state, Boolean.valueOf(false), JButton.class, null, null, handler);
        // The title depends only on whether the node is a LocalizedTarget.
        String title = node instanceof LocalizedTarget ? stringTable[39] : stringTable[25];
        return new ButtonItem(new Messages(title), ActionKind.LOCALIZE, node, buttons, localizeGroup);
    }

    public List<Element2> buildExtraItems(ExpressionNode node)
    {
        // Four ENABLED states are passed, but buildEmptyItems ignores them.
        return buildEmptyItems(node, ControlState.ENABLED, ControlState.ENABLED, ControlState.ENABLED, ControlState.ENABLED);
    }

    public List<Element2> buildEmptyItems(ExpressionNode node, ControlState first, ControlState second, ControlState third, ControlState fourth)
    {
        // Always returns a new mutable empty list, so the extras group stays empty unless a
        // subclass overrides this.
        return new ArrayList();
    }

    @Override
    public List<Element2> buildStyleGroups(ExpressionNode node)
    {
        ArrayList items = new ArrayList();
        collectItems(items, node);
        List groups = new ArrayList();
        // One titled group holds every collected item, expanded by the shared defaultExpanded
        // flag.
        groups.add(new ElementGroup(new Messages(stringTable[15]), 0, (Element2[])items.toArray(new Element2[0])).withExpanded(defaultExpanded));
        return groups;
    }

    public boolean collectItems(List<Element2> items, ExpressionNode node)
    {
        // Each layer is cast to LayerNode, so a registry layer of another type throws
        // ClassCastException. The Consumer discards addItemFor's boolean.
        Consumer<Layer> consumer = layer -> addItemFor((LayerNode)layer, node, items);
        ItemRegistry registry = ItemRegistry.getInstance();
        // The node's name is logged only when the registry debug level is above 1.
        if(registry.getDebugLevel() > 1)
        {
            Log.logger.debug(new StringBuilder(stringTable[5]).append(node.getProperty(PropertyKey.NAME)).toString());
        }

        // The boolean comes from the registry's walk over layers, not from whether any item was
        // added.
        return registry.forEachLayer(consumer, node);
    }

    private boolean addItemFor(LayerNode layer, ExpressionNode node, List<Element2> items)
    {
        // A null lookup or a lookup without an item type adds nothing and returns false.
        RegistryLookup lookup = ItemRegistry.lookup(layer, node);
        if(lookup != null && lookup.itemType != null)
        {
            ItemType2 itemType = lookup.itemType;
            // Label and item type come from the registry entry. Each added item is also logged at
            // debug level.
            items.add(new BaseItem2(itemType.getLabel(), itemType, node, ChangeBinder.fieldLayout()));
            Log.logger.debug(new StringBuilder(stringTable[51]).append(itemType.name()).toString());
            return true;
        }

        return false;
    }

    @Override
    public Element2 buildHeaderRow(ExpressionNode node)
    {
        // The creator and date fields are read-only and the remove buttons are enabled.
        return buildEntryRow(node, ControlState.READ_ONLY, ControlState.ENABLED, ControlState.READ_ONLY);
    }

    public Element2 buildEntryRow(ExpressionNode node, ControlState creatorState, ControlState removeState, ControlState dateState)
    {
        String[] table = stringTable;
        // Three table entries configure the row's layout. Constraints stay at the builder's
        // default.
        LayoutBuilder rowLayout = new LayoutBuilder(table[44], table[7], table[13]);
        LayoutBuilder fieldLayout = ChangeBinder.fieldLayout();
        LayoutBuilder removeLayout = new LayoutBuilder(table[38], table[20], "");
        removeLayout.withConstraints(table[53]);
        List removeOptions = ButtonFactory.listOf(table[12], table[40]);
        // The handler captures the node now, so the export button always acts on the node this row
        // was built for.
        ExportHandler exportHandler = new ExportHandler(this, "", node);
        FieldSpec creatorField = new FieldSpec(Messages.EMPTY, Messages.EMPTY, creatorState, JTextField.class);
        // Two remove options at width 32, enabled or read-only as removeState says.
        ButtonFactory removeButtons = new ButtonFactory(Messages.EMPTY, Messages.EMPTY, removeOptions, Integer.valueOf(32), removeState, Boolean.valueOf(false), JButton.class);
        FieldSpec dateField = new FieldSpec(Messages.EMPTY, Messages.EMPTY, dateState, JTextField.class);
        // Width 32 with true for the boolean flag, and exportHandler handles clicks.
        ButtonFactory exportButton = new ButtonFactory(new Messages(table[19]), Messages.EMPTY, null, Integer.valueOf(32), ControlState.ENABLED, Boolean.valueOf(true), JButton.class, null, null, exportHandler);
        // Export availability is checked on every build, so a rebuilt row can gain or lose the
        // export button.
        boolean exportAvailable = Environment2.isExportAvailable();
        // Type 2 group with four slots in a fixed order: creator, remove, date, export. A null
        // state or unavailable export fills its slot with EMPTY_ITEM.
        return new ElementGroup(Messages.EMPTY, 2, rowLayout,
                creatorState != null ? new TextPropertyItem(new Messages(table[1]), PropertyKey.CREATOR, node, creatorField, fieldLayout) : EMPTY_ITEM,
                removeState != null ? new ButtonItem(new Messages(stringTable[47]), ActionKind.REMOVE, node, removeButtons, removeLayout) : EMPTY_ITEM,
                dateState != null ? new TextPropertyItem(new Messages(stringTable[41]), PropertyKey.DATE_CREATED, node, dateField, fieldLayout) : EMPTY_ITEM,
                exportAvailable ? new ButtonItem(new Messages(stringTable[21]), PropertyKey.EXPORT, node, exportButton, null) : EMPTY_ITEM);
    }

    /**
     * Runs once at class load. It fills stringTable first, then builds EMPTY_ITEM and the static
     * layouts, which read labels from that table.
     */
    static
    {
        // Decodes the string table from its encoded blocks.
        String[] decoded = new String[54];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 31;
        int position = -1;
        int key = 1;
        boolean secondBlock = false;

        // Each pass takes one chunk, XORs every char with the key combined with a mask that cycles
        // through seven values by position, and interns the result.
        while(dataLength > 0)
        {
            position++;
            String chunk = data.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch(index % 7)
                {
                    case 0:
                        mask = 57;
                        break;
                    case 1:
                        mask = 4;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    case 4:
                        mask = 32;
                        break;
                    case 5:
                        mask = 57;
                        break;
                    default:
                        mask = 56;
                        break;
                }

                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            }
            while(chars.length > index);

            decoded[count++] = new String(chars).intern();
            // When data remains, the character right after a chunk gives the next chunk's length.
            if((position += chunkLength) < dataLength)
            {
                chunkLength = data.charAt(position);
                continue;
            }

            // The end of the first block switches to a second block with its own key and first
            // chunk length. The end of the second block stops the loop.
            if(secondBlock)
            {
                break;
            }

            data = "";
            dataLength = "".length();
            chunkLength = 15;
            position = -1;
            key = 65;
            secondBlock = true;
        }

        stringTable = decoded;
        // The placeholder uses the NONE kind and an EmptyNode, so it is bound to no real node.
        EMPTY_ITEM = new BaseItem2(new Messages(stringTable[28]), ExpressionNode.NONE, new EmptyNode(null), null);
        localizeGroup = new LayoutBuilder().withLayout(stringTable[6]);
        controlWidth = 32;
        // The root layout sets its layout and columns from the table, with empty rows and
        // constraints.
        rootGroup = new LayoutBuilder().withLayout(stringTable[3]).withColumns(stringTable[34]).withRows("").withConstraints("");
        expandedFlag = new AtomicBoolean(false);
        defaultExpanded = new AtomicBoolean(true);
    }

    /** The states of the colour row's items. */
    static class ColorState {
        final ControlState colorState;
        final ControlState drawnState;
        final ControlState drawnInMapState;
        final ControlState drawnIn3dState;
        final ControlState localizeState;
        final ControlState nameState;

        /**
         * Each argument is stored in the field of the same position. Callers pass states in this
         * constructor's order, not buildItemList's.
         */
        ColorState(ControlState color, ControlState drawn, ControlState drawnInMap, ControlState drawnIn3d, ControlState localize,
                ControlState name) {
            colorState = color;
            drawnState = drawn;
            drawnInMapState = drawnInMap;
            drawnIn3dState = drawnIn3d;
            localizeState = localize;
            nameState = name;
        }
    }

    /** The states of the switch row's items. */
    static class FlagState {
        final ControlState propagateState;
        final ControlState transparencyState;

        /**
         * Propagate comes first and transparency second, matching the field order.
         */
        FlagState(ControlState propagate, ControlState transparency) {
            propagateState = propagate;
            transparencyState = transparency;
        }
    }

    /** Hands the localize buttons' choice (the option's index) to the row's node. */
    static class LocalizeHandler implements java.awt.event.ActionListener {
        private final StyleSettingsProvider provider;
        private final String name;

        LocalizeHandler(StyleSettingsProvider provider, String name) {
            this.provider = provider;
            this.name = name;
        }

        /**
         * The event source must be a BaseItem2 and the action command an integer string. Otherwise
         * a ClassCastException or NumberFormatException is thrown.
         */
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            ((BaseItem2) e.getSource()).getNode().setValue(ActionKind.LOCALIZE, Integer.valueOf(e.getActionCommand()), true);
        }
    }

    /** Asks the node to export itself. */
    static class ExportHandler implements java.awt.event.ActionListener {
        private final StyleSettingsProvider provider;
        private final String name;
        private final ExpressionNode node;

        ExportHandler(StyleSettingsProvider provider, String name, ExpressionNode node) {
            this.provider = provider;
            this.name = name;
            this.node = node;
        }

        /**
         * The event itself is ignored. Any click sets EXPORT to true on the captured node.
         */
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            node.setValue(PropertyKey.EXPORT, Boolean.TRUE, true);
        }
    }
}
