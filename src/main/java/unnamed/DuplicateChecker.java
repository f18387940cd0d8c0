/*
 * Runs a duplicate scan over the items of the session's workspace document, using group rows read
 * from the configured path. execute gathers the items and calls scan, which matches the first
 * column of each row to item names and copies the remaining columns onto matching unmodified
 * items. Along the way it collects names with no match and names of modified items. On a valid
 * scan the collected items lose their modified flag, report writes the figures to the
 * EventDispatcher, and notifyUser shows the entries. The path and text log are exposed as options,
 * and refreshStatus rebuilds the log text.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DuplicateChecker extends AbstractTask {

  /**
   * execute reads the workspace through this session without a check, so a checker that is
   * executed needs a non-null session.
   */
  @Nullable
  private final Session project;
  /**
   * The reported values
   */
  @NotNull
  EventDispatcher reporter;
  /**
   * Labels built once in the static block from the string table; report passes them as the first
   * argument of each reporter entry.
   */
  private static final String duplicateLabel;
  private static final String scanLabel;
  private static final String groupCountLabel;
  private static final String missingLabel;
  private static final String missingItemLabel;
  private static final String duplicateLabelLine;
  private static final String duplicateFormat;
  private static final String modifiedLabel;

  /**
   * The settings
   */
  private ItemType2[] settings;
  /**
   * The string log setting
   */
  @NotNull
  private ItemType2 stringLogSetting;

  /**
   * Table of 19 entries filled by the static block; the labels, option names, warnings, type id,
   * title, description and dialog texts are all taken from it by index.
   */
  private static final String[] strings;
  static {
    // Decodes the string table from two encoded parts
    String[] decoded = new String[19];
    int index = 0;
    String str = "";
    int length = "".length();
    char segmentLength = '\b';
    int key = 44;
    boolean secondPart = false;
    int i = -1;
    // Each pass takes segmentLength chars from the current part and XORs each char with key
    // combined with one of seven masks chosen by its position. The pass stores the result, then
    // reads the next segment's length from the char right after the segment.
    while (length > 0) {
      i++;
      char[] value = str.substring(i, i + segmentLength).toCharArray();
      int n = 0;
      do {
        int mask;
        switch (n % 7) {
          case 0:
            mask = 115;
            break;
          case 1:
            mask = 32;
            break;
          case 2:
            mask = 69;
            break;
          case 3:
            mask = 4;
            break;
          case 4:
            mask = 16;
            break;
          case 5:
            mask = 60;
            break;
          default:
            mask = 11;
            break;
        }
        value[n] = (char) (value[n] ^ (key ^ mask));
        n++;
      } while (n < value.length);
      decoded[index++] = new String(value).intern();
      if ((i += segmentLength) < length) {
        segmentLength = str.charAt(i);
        continue;
      }
      // When the first part runs out, the loop restarts on the second part with a new key; running
      // out of the second part ends it.
      if (secondPart) {
        break;
      }
      str = "";
      length = "".length();
      segmentLength = ' ';
      i = -1;
      key = 69;
      secondPart = true;
    }
    strings = decoded;
    String[] texts = strings;
    // Built only after strings is assigned, because each label reads from the finished table.
    duplicateLabel = new Messages(texts[17]).toString();
    scanLabel = new Messages(texts[3]).toString();
    groupCountLabel = new Messages(texts[16]).toString();
    missingLabel = new Messages(texts[14]).toString();
    missingItemLabel = new Messages(texts[2]).toString();
    duplicateLabelLine = new Messages(texts[12]).toString();
    duplicateFormat = new Messages(texts[9]).toString();
    modifiedLabel = new Messages(texts[13]).toString();
  }


  /**
   * The text log option writes through this class's setTextLog, so edits made through the option
   * also fire a change event. stringLogSetting keeps settings[1] for that event.
   */
  public DuplicateChecker(@Nullable Session session, @Nullable EventDispatcher reporter) {
    super();
    Object[] flags = Session.getFlags();
    ItemType2[] settings = new ItemType2[2];
    String[] texts = strings;

    settings[0] = ExpressionNode.create(ValueKind.PATH, texts[0],
      AbstractTask::getPath,
      AbstractTask::setPath,
      (value) -> ControlState.ENABLED);
    settings[1] = ExpressionNode.create(ValueKind.STRING_LOG, texts[8],
      AbstractTask::getTextLog,
      DuplicateChecker::setTextLog,
      (value) -> ControlState.ENABLED);

    this.settings = settings;

    this.project = session;
    this.stringLogSetting = this.settings[1];
    if (reporter == null) {
      this.reporter = new EventDispatcher();
      if (flags == null)
        return;
    }
    this.reporter = reporter;
  }

  public DuplicateChecker() {
    this(null, null);
  }


  @Override
  public boolean setTextLog(String s) {
    // The old value must be read before super overwrites it, so listeners receive the previous
    // text.
    String previous = this.textLog;
    super.setTextLog(s);
    fireOptionChanged(this.stringLogSetting, previous);
    return true;
  }

  @Override
  protected boolean execute() {
    List<Item> items = this.getItems(this.project.getWorkspace().getDocument().getRoot());
    Object[] flags = Session.getFlags();
    final ScanResult scan = this.scan(items, FileGroups.read(this.getPath()));

    // On an invalid scan the user still sees the dispatcher's current entries, but no flags are
    // cleared and nothing new is reported.
    if (!scan.valid) {
      this.notifyUser();
      return false;
    }

    // With flags set, the first hasNext check is skipped
    Iterator iterator = scan.items.iterator();
    boolean skipCheck = flags != null;
    while (skipCheck || iterator.hasNext()) {
      skipCheck = false;
      ((Item) iterator.next()).setFlag(ChangeType2.METADATA_SET_MODIFIED, false);
    }
    this.report(scan.getProjectName(), scan);
    return true;
  }

  private List<Item> getItems(Node2 root) {
    return root.getContent().itemStream().toList();
  }

  /**
   * The ScanResult built from the groups decides validity. Example: with titles [name, colour,
   * size], the row [A, red, 3] gives every unmodified item named A colour=red and size=3, assigned
   * by matching column index.
   */
  public ScanResult scan(List<Item> items, FileGroups groups) {
    Object[] flags = Session.getFlags();
    final ScanResult result = new ScanResult(this, groups);

    // Return if the result is not valid
    if (!result.valid)
    { return result; }
    // Get groups
    final List<String[]> groupList = groups.getGroups();
    final String[] groupTitles = groups.getTitles().toArray(String[]::new);

    Iterator iterator = groupList.iterator();
    boolean skipCheck = flags != null;
    while (skipCheck || iterator.hasNext()) {
      skipCheck = false;
      final String[] group = (String[]) iterator.next();
      final List<Item> groupItems = this.filterByName(items, result, group[0]);

      Iterator iterator2 = groupItems.iterator();
      boolean skipItemCheck = flags != null;
      while (skipItemCheck || iterator2.hasNext()) {
        skipItemCheck = false;

        // Fill the remaining columns of the group into the item
        final Item item = (Item) iterator2.next();
        boolean skipIndexCheck = flags != null;
        for (int index = 1; skipIndexCheck || index < group.length; index++) {
          skipIndexCheck = false;
          ItemType2.assign(item, groupTitles[index], group[index]);
        }
      }
      // Items are appended once per matching row, so an item named in two rows appears twice;
      // countDuplicates and the item count in report see both copies.
      result.items.addAll(groupItems);
    }
    return result;
  }

  /**
   * A name counts as missing only when no item has it at all. If every match is modified, the name
   * goes to modifiedNames instead. Names are compared with equals, so case matters.
   */
  private List<Item> filterByName(List<Item> items, ScanResult result, String name) {
    List<Item> nameMatches = items.stream()
      .filter(item -> item.getName().equals(name))
      .toList();

    // Record the name if no item matches it
    if (nameMatches.isEmpty())
    { result.missingNames.add(name); }

    // Drop items that are to be skipped
    return nameMatches.stream()
      .filter((item) -> !this.collectName(item, result.modifiedNames))
      .toList();
  }

  /**
   * Records the name of a modified item
   *
   * @param item  the item to potentially collect
   * @param store the list in which to store
   * @return true if the item is to be filtered
   */
  private boolean collectName(Item item, List<String> store) {
    // The side effect runs inside the stream filter, so each modified match adds its name, and two
    // modified items with the same name add it twice.
    if (item.isModified()) {
      store.add(item.getName());
      return true;
    } else {
      return false;
    }
  }

  /**
   * Reports scan results in the log
   *
   * @param projectName the name of the project scanned
   * @param result      the scan results
   */
  private void report(String projectName, ScanResult result) {
    reporter.add(scanLabel, projectName);

    result.projectNames.forEach(name ->
    {
      // This return leaves only the current lambda call, skipping the scanned project's own name
      // while the other names are still listed.
      if (name.equals(projectName)) { return; }
      reporter.add(duplicateLabel, name);
    });

    Object[] flags = Session.getFlags();
    // Counts the entries in result.items, including items added more than once.
    reporter.add(groupCountLabel, Integer.toString(result.items.size()));
    reporter.add(missingLabel, Integer.toString(result.missingNames.size()));

    result.missingNames.forEach(name -> reporter.add(missingItemLabel, name));

    // The duplicate lines follow HashMap iteration, so their order is not tied to the order of the
    // items.
    Iterator<Map.Entry<String, Integer>> iterator = this.countDuplicates(result.items).entrySet().iterator();
    boolean skipCheck = flags != null;
    while (skipCheck || iterator.hasNext()) {
      skipCheck = false;
      Map.Entry<String, Integer> entry = iterator.next();
      reporter.add(duplicateLabelLine,
        String.format(duplicateFormat, entry.getKey(), entry.getValue()));
    }
    reporter.add(modifiedLabel, Integer.toString(result.modifiedNames.size()));

    this.notifyUser();
  }

  /**
   * Counts how often each repeated item name occurs
   */
  private Map<String, Integer> countDuplicates(List<Item> items) {
    // The set records the names already seen. The second sighting of a name stores 2 (default 1
    // plus 1), and each later sighting adds 1. Example: A, B, A, A gives {A=3}, and names seen
    // once are left out.
    Object[] flags = Session.getFlags();
    Map<String, Integer> map = new HashMap<>();
    Set<String> set = new HashSet<>();
    Iterator iterator = items.iterator();
    boolean skipCheck = flags != null;
    while (skipCheck || iterator.hasNext()) {
      skipCheck = false;
      Item item = (Item) iterator.next();
      if (!set.add(item.getName())) {
        map.put(item.getName(), map.getOrDefault(item.getName(), 1) + 1);
      }
    }
    return map;
  }

  private void notifyUser() {
    String[] texts = DuplicateChecker.strings;
    Messages title = new Messages(texts[11]);
    Messages message = new Messages(texts[10]);

    // Shows every entry accumulated in the reporter so far; this method does not clear them.
    AppContext3.getInstance().showMessage(title, message, this.reporter.getEntries());
  }

  /**
   * When Session.getFlags() returns null, a busy task gets only the busy warning. Otherwise an
   * invalid path adds its warning and skips the pattern check. Example: not busy with an invalid
   * path gives the strings[18] warning followed by the strings[7] one.
   */
  @Override
  protected void refreshStatus() {
    Object[] flags = Session.getFlags();
    Path root = this.getPath();
    List<Messages> warnings = new ArrayList<>();
    warningChecks:
    {
      if (isBusy()) {
        warnings.add(new Messages(strings[4]));
        if (flags == null) {
          break warningChecks;
        }
      }
      pathChecks:
      {
        if (!this.hasValidPath()) {
          warnings.add(new Messages(strings[18], root));
          if (flags == null) {
            break pathChecks;
          }
        }
        if (!ReportExporter.surfaceColumn.matches(root))
        { warnings.add(new Messages(strings[1], root)); }
      }
      warnings.add(new Messages(strings[7]));
    }
    // Goes through the overriding setTextLog, so each refresh fires an option change with the
    // previous text.
    this.setTextLog(warnings.stream()
      .map(Messages::toString)
      .collect(Collectors.joining("\n")));
  }

  @Override
  public Stream<ItemType2> getOptions() {
    return Stream.of(settings);
  }

  @Override
  public String getTypeId() {
    return strings[6];
  }

  @Override
  protected String getTitle() {
    return strings[15];
  }

  @Override
  protected String getDescription() {
    return strings[5];
  }
}
