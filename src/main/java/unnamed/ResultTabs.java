/*
 * Builds the Swing panels for result views and reads their per-web-method settings from property
 * maps. Panels are added as tabs of a tabbed pane that is only created when the first tab arrives,
 * and collapseTabs can later swap that pane for the single panel it holds. The static lookups
 * build a key from a base string plus the web method name, and most of them fall back to the
 * unsuffixed base key when the suffixed one is absent.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class ResultTabs
{
  public static final String columnsKey;
  public static final String titleKey;
  public static final String listKey;
  public static final String tipKey;
  public static final String iconKey;
  /**
   * Returned by getSize when the properties are null or hold no size entry.
   */
  public static final int defaultSize = 18;
  public static Color highlightColor;
  /**
   * Column names given to the filter panel when the settings carry no title entry.
   */
  protected static final String[] defaultColumns;
  protected JPanel container;
  /**
   * Null until the first addTab, and null again after collapseTabs removes it.
   */
  protected JTabbedPane tabbedPane = null;

  /**
   * Tracks the panel passed to the latest addTab; collapseTabs re-adds it to the container
   * directly.
   */
  private JPanel currentPanel = null;

  private static final String[] stringTable;

  // Each packed block holds length-prefixed encoded entries, decoded once at class load.
  static {
    // All key constants and lookup bases are read from this table by fixed index, so the order of
    // entries must not change.
    String[] table = new String[25];
    int count = 0;

    String packed = "";
    int offset = 0;
    int partLength = 13;
    while (!packed.isEmpty()) {
      table[count++] = decode(packed.substring(offset, offset + partLength), 104);
      offset += partLength;
      if (offset >= packed.length()) {
        break;
      }
      partLength = packed.charAt(offset);
      offset++;
    }

    packed = "";
    offset = 0;
    partLength = 74;
    while (!packed.isEmpty()) {
      table[count++] = decode(packed.substring(offset, offset + partLength), 72);
      offset += partLength;
      if (offset >= packed.length()) {
        break;
      }
      partLength = packed.charAt(offset);
      offset++;
    }

    // The public keys are aliases of table entries, so callers and the lookup methods share the
    // same strings.
    stringTable = table;
    titleKey = stringTable[11];
    tipKey = stringTable[20];
    columnsKey = stringTable[21];
    listKey = stringTable[16];
    iconKey = stringTable[17];
    highlightColor = new Color(0.0F, 0.5F, 0.0F);
    defaultColumns = new String[] { stringTable[4], stringTable[5], stringTable[23] };
  }

  /**
   * XORs each character with key ^ mask, where mask cycles with period 7 over the position; for
   * example, position 8 has 8 % 7 = 1 and uses mask 73. Because XOR undoes itself, running the
   * same key over the result restores the input.
   */
  private static String decode(String part, int key)
  {
    char[] chars = part.toCharArray();
    int position = 0;
    do {
      int mask;
      switch (position % 7) {
        case 0:
          mask = 78;
          break;
        case 1:
          mask = 73;
          break;
        case 2:
          mask = 79;
          break;
        case 3:
          mask = 93;
          break;
        case 4:
          mask = 85;
          break;
        case 5:
          mask = 22;
          break;
        default:
          mask = 73;
          break;
      }
      chars[position] = (char) (chars[position] ^ (key ^ mask));
      position++;
    } while (position < chars.length);
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }

  public ResultTabs(JPanel container) {
    this.container = container;
  }

  /**
   * Registers the table with the view context, gives it the model's highlighter and an automatic
   * row sorter, then lays a filter panel and a scrolled view of the table into one panel, which is
   * added as a new tab using the context's title, icon and tooltip.
   */
  public JPanel buildTablePanel(ViewContext viewContext, PropertyMap settings, SortableTable table)
  {
    String webMethod = viewContext.getWebMethod();
    viewContext.setTable(table);
    int[] flags = SortableTable.getFlags();
    table.setHighlighter(viewContext.getModel().getHighlighter());
    table.setAutoCreateRowSorter(true);

    table.setHorizontalScrollEnabled(true);
    table.setFilter(null);

    // The default columns apply unless the settings hold a title for this web method.
    String[] columns = ResultTabs.defaultColumns;
    String title = getTitle(settings, webMethod);
    if (title != null) {
      columns = title.split("");
    }
    // The filter panel is bound to the same table so its filtering applies to the rows shown.
    FilterPanel2 filterPanel = new FilterPanel2(viewContext.getModel(), columns);
    filterPanel.setTable(table);

    LayoutBuilder group = new LayoutBuilder(ResultTabs.stringTable[18], ResultTabs.stringTable[8], ResultTabs.stringTable[3]);
    JPanel panel = new JPanel(group.build());

    panel.add(filterPanel, ResultTabs.stringTable[7]);
    panel.add(new JScrollPane(table), ResultTabs.stringTable[1]);

    addTab(panel, viewContext.getTitle(), viewContext.getIcon(), viewContext.getTooltip());

    if (flags != null) {
      Startup.run(new String[3]);
    }

    return panel;
  }

  /**
   * Creates the tabbed pane on the first call and attaches it to the container; later calls only
   * append tabs.
   */
  public void addTab(JPanel component, String title, Icon icon, String tooltip)
  {
    if (tabbedPane == null) {
      tabbedPane = new JTabbedPane();
      container.add(tabbedPane);
    }
    currentPanel = component;
    tabbedPane.addTab(title, icon, component, tooltip);
  }

  /**
   * Adds an empty BorderLayout panel as a tab and returns it, so the caller can fill it in
   * afterwards.
   */
  public JPanel buildPanel(TabContent content) {
    JPanel panel = new JPanel(new BorderLayout());

    addTab(panel, content.getTitle(), null, content.getTooltip());
    return panel;
  }

  /**
   * With at most one tab the pane is dropped: it is detached from the container and emptied, which
   * frees the remaining panel to be added to the container on its own. Nothing happens before any
   * panel has been added.
   */
  public void collapseTabs() {
    if (getPanel() != null) {
      if ((tabbedPane != null) && (tabbedPane.getTabCount() <= 1)) {
        container.remove(tabbedPane);
        tabbedPane.removeTabAt(0);
        tabbedPane = null;
        container.add(getPanel());
      }
    }
  }

  /**
   * Copies four kinds of entries from source to target under the same suffixed keys, converting
   * each one: split into an array, parsed as a list, or parsed as values. The alias entry is
   * inverted: its value becomes a key in target that maps to the suffix. A null target is replaced
   * by a new map, while source must not be null.
   */
  public static PropertyMap mergeSettings(PropertyMap source, PropertyMap target, String webMethod)
  {
    String suffix = StringUtils.isEmpty(webMethod) ? "" : new StringBuilder().append("").append(webMethod).toString();
    String arrayKey = new StringBuilder().append(ResultTabs.stringTable[19]).append(suffix).toString();
    String aliasKey = new StringBuilder().append(ResultTabs.stringTable[10]).append(suffix).toString();
    String listEntryKey = new StringBuilder().append(ResultTabs.stringTable[6]).append(suffix).toString();
    String valuesKey = new StringBuilder().append(ResultTabs.stringTable[22]).append(suffix).toString();

    if (target == null) {
      target = new PropertyMap();
    }

    // Only entries present in source are copied, so existing target entries for absent keys stay
    // untouched.
    if (source.containsKey(arrayKey)) {
      target.put(arrayKey, ((String)source.get(arrayKey)).split(""));
    }
    if (source.containsKey(listEntryKey)) {
      String listText = (String)source.get(listEntryKey);
      if (listText != null) {
        target.put(listEntryKey, ListCodec.parseList(listText));
      }
    }
    if (source.containsKey(valuesKey)) {
      target.put(valuesKey, ListCodec.parseValues((String)source.get(valuesKey)));
    }

    if (source.containsKey(aliasKey)) {
      target.put((String)source.get(aliasKey), suffix);
    }

    return target;
  }

  /**
   * The method-specific key wins, and the base key is read only when that entry is missing or
   * null.
   */
  public static String[] getColumnNames(PropertyMap properties, String webMethod) {
    if (properties == null)
      return null;
    String key = new StringBuilder().append(ResultTabs.stringTable[21]).append(StringUtils.isEmpty(webMethod) ? "" : new StringBuilder().append("").append(webMethod).toString()).toString();

    String[] columns = (String[])properties.get(key);
    if (columns == null)
      columns = (String[])properties.get(ResultTabs.stringTable[2]);
    return columns;
  }

  /**
   * Uses the same fallback as getColumnNames, but for the row list.
   */
  public static List<PropertyMap> getRows(PropertyMap properties, String webMethod) {
    if (properties == null)
      return null;
    String key = new StringBuilder().append(ResultTabs.stringTable[16]).append(StringUtils.isEmpty(webMethod) ? "" : new StringBuilder().append("").append(webMethod).toString()).toString();

    List rows = (List)properties.get(key);
    if (rows == null)
      rows = (List)properties.get(ResultTabs.stringTable[12]);
    return rows;
  }

  /**
   * Returns null for null properties; otherwise it follows the suffixed-then-base fallback.
   */
  public static PropertyMap getSettings(PropertyMap properties, String webMethod)
  {
    if (properties == null)
      return null;
    String key = new StringBuilder().append(ResultTabs.stringTable[20]).append(StringUtils.isEmpty(webMethod) ? "" : new StringBuilder().append("").append(webMethod).toString()).toString();

    PropertyMap settings = (PropertyMap)properties.get(key);
    if (settings == null)
      settings = (PropertyMap)properties.get(ResultTabs.stringTable[9]);
    return settings;
  }

  /**
   * Reads only the suffixed key, with no fallback and no null check on properties.
   */
  public static String getTitle(PropertyMap properties, String webMethod)
  {
    String key = new StringBuilder().append(ResultTabs.stringTable[14]).append(StringUtils.isEmpty(webMethod) ? "" : new StringBuilder().append("").append(webMethod).toString()).toString();

    return (String)properties.get(key);
  }

  public static int getSize(PropertyMap properties, String webMethod) {
    if (properties == null) {
      return defaultSize;
    }
    String suffix = StringUtils.isEmpty(webMethod) ? "" : new StringBuilder().append("").append(webMethod).toString();
    String key = new StringBuilder().append(ResultTabs.stringTable[13]).append(suffix).toString();
    if (properties.containsKey(key)) {
      // A stored value that is not a decimal integer makes Integer.parseInt throw
      // NumberFormatException.
      return Integer.parseInt((String)properties.get(key));
    }
    return defaultSize;
  }

  public static boolean isEnabled(PropertyMap properties, String webMethod) {
    if (properties == null)
      return true;
    String suffix = StringUtils.isEmpty(webMethod) ? "" : new StringBuilder().append("").append(webMethod).toString();
    String key = new StringBuilder().append(ResultTabs.stringTable[24]).append(suffix).toString();
    // Only a stored value equal, ignoring case, to one fixed table entry disables; missing keys
    // and null properties count as enabled.
    if ((properties.containsKey(key)) && (((String)properties.get(key)).equalsIgnoreCase(ResultTabs.stringTable[15]))) {
      return false;
    }
    return true;
  }

  public static String getTooltip(PropertyMap properties, String webMethod) {
    if (properties == null)
      return null;
    String suffix = StringUtils.isEmpty(webMethod) ? "" : new StringBuilder().append("").append(webMethod).toString();
    return (String)properties.get(new StringBuilder().append(ResultTabs.stringTable[0]).append(suffix).toString());
  }

  public JPanel getPanel()
  {
    return currentPanel;
  }

  /**
   * Returns the tabbed pane while it exists, otherwise the latest panel, which is null before any
   * tab is added.
   */
  public Component getComponent()
  {
    if (tabbedPane != null)
      return tabbedPane;
    return currentPanel;
  }
}
