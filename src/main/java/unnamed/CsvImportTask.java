package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.net.URI;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 从CSV文件导入记录。<br />
 * 支持两种列格式：8列的简短格式({@link #headers})和21列的完整格式({@link #realHeaders})。
 */
public class CsvImportTask extends AbstractTask {
  public static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
  /**
   * Column names of the short (8-column) format.
   */
  public static String[] headers;
  /**
   * Column names of the full (21-column) format.
   */
  public static String[] realHeaders;
  /**
   * Text of the records that could not be parsed.
   */
  private StringBuilder log;
  private static String logHeader;
  private static String readingMessage;
  private static String recordHeader;
  private static String failureTitle;
  private static String failureMessage;
  private static String columnMismatch;
  private static String errorTitle;
  private static String emptyMessage;
  private static String countTitle;
  private static String recordHeaderText;
  @Nullable
  private Session database;
  @NotNull
  private EventDispatcher reporter;
  private ItemType2[] options = {ExpressionNode.create(ValueKind.PATH, strings[33], AbstractTask::getPath, AbstractTask::setPath, p -> ControlState.ENABLED), ExpressionNode.create(ValueKind.STRING_LOG, strings[32], AbstractTask::getTextLog, CsvImportTask::setTextLog, p -> ControlState.ENABLED)};
  @NotNull
  private ItemType2 option;

  private static final String[] strings;

  static {
    String[] decoded = new String[49];
    int count = unpack("", '\f', 96, decoded, 0);
    unpack("", '*', 102, decoded, count);
    strings = decoded;
    headers = new String[]{strings[25], strings[48], "", "", "", strings[40], strings[31], strings[39]};
    realHeaders = new String[]{strings[13], strings[8], strings[34], strings[19], strings[17], strings[20], strings[3],
        strings[41], strings[2], strings[5], strings[36], strings[4], strings[43], strings[16], strings[11],
        strings[30], strings[0], strings[45], strings[6], strings[12], strings[35]};
    logHeader = strings[38];
    readingMessage = strings[15];
    recordHeader = strings[27];
    failureTitle = strings[22];
    failureMessage = strings[37];
    columnMismatch = strings[47];
    errorTitle = strings[28];
    emptyMessage = strings[18];
    countTitle = strings[26];
    recordHeaderText = strings[44];
  }

  /**
   * Splits a packed blob into length-prefixed segments and decodes each one into {@code out}.
   *
   * @return the index after the last stored string
   */
  private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
    int length = firstLength;
    int index = 0;
    while (!packed.isEmpty()) {
      out[count++] = decode(packed.substring(index, index + length), key);
      index += length;
      if (index >= packed.length()) return count;
      length = packed.charAt(index);
      index++;
    }
    return count;
  }

  private static String decode(String segment, int key) {
    char[] chars = segment.toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 77;
          break;
        case 1:
          mask = 43;
          break;
        case 2:
          mask = 58;
          break;
        case 3:
          mask = 4;
          break;
        case 4:
          mask = 31;
          break;
        case 5:
          mask = 115;
          break;
        default:
          mask = 75;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  public CsvImportTask(@Nullable Session database, @Nullable EventDispatcher reporter) {
    Bootstrap.flags();
    this.database = database;
    log = new StringBuilder();
    option = options[1];
    if (reporter == null) {
      this.reporter = new EventDispatcher();
    } else this.reporter = reporter;
  }

  public CsvImportTask() {
    this(null, null);
  }

  /**
   * Parse each row in document.
   *
   * @param db          current session
   * @param data        element data
   * @param importedGPs imported geologicalPoint list
   * @see #parseRecord
   */
  private void parseRows(Session db, String[][] data, List<OptionalTarget> importedGPs) throws ParseException {
    Bootstrap.flags();
    for (String[] datum : data) {
      OptionalTarget geologicalPoint = parseRecord(db, datum);
      if (geologicalPoint != null) importedGPs.add(geologicalPoint);
    }
  }

  /**
   * Attach the imported records to the documents of the current account.
   *
   * @param db          current session
   * @param importedGPs imported geologicalPoint list
   */
  private void saveRecords(Session db, List<OptionalTarget> importedGPs) {
    Bootstrap.flags();
    ColorCapableTarget account = db != null ? db.getAccountManager().getCurrentAccount() : null;
    Document2 doc = account != null ? account.getDocument() : null;
    for (OptionalTarget gp : importedGPs) {
      String attribute = (String) gp.getAttribute(strings[23]);
      String[] names = StringUtils.isEmpty(attribute) ? new String[0] : attribute.split("");
      Document2 parent = doc != null ? doc.resolve(names, true, true, true, true) : null;
      gp.removeAttribute(strings[23], false);
      ColorCapableTarget ownerAccount = resolveAccount(doc, parent);
      gp.setOwner(ownerAccount, (String) null);
    }
    if (doc != null) doc.getChangeSupport().fireChange(ChangeType2.STRUCTURE_MODIFIED, doc, false, null);
  }

  @Nullable
  private ColorCapableTarget resolveAccount(@Nullable Document2 document, @Nullable Document2 child) {
    if (document == null) return null;
    return child != null ? child.getOwner() : document.getOwner();
  }

  /**
   * Parse a single record of CSV file, an Array of String list.
   *
   * @see #parseRows
   */
  private OptionalTarget parseRecord(Session db, String[] items) throws ParseException {
    Bootstrap.flags();
    String id = "";//编号
    String stratumName = "";//名称
    String stratumCode = "";
    StringBuilder memo = new StringBuilder();//备注
    double x = 0, y = 0, z = 0;
    String linkUrl = "";//连接
    if (items.length == 8) {
      String[] idLayer = items[0].trim().split("");
      id = idLayer[idLayer.length - 1];
      stratumName = items[1].trim();
      x = parseDouble(items[2].trim());
      y = parseDouble(items[3].trim());
      z = parseDouble(items[4].trim());
      stratumCode = items[5].trim();
      linkUrl = items[6].trim();
      memo.append(items[7].trim());
    } else if (items.length == 21) {
      id = items[0].trim();                       // 编号
      stratumName = items[2].trim();              // 名称
      memo.append(items[16].trim());                                          // 备注
      linkUrl = items[17].trim();                 // 连接
      x = parseDouble(items[3].trim());           // X坐标
      y = parseDouble(items[4].trim());           // Y坐标
      z = parseDouble(items[5].trim());           // Z坐标
      stratumCode = items[19].trim();
    } else {
      appendRecord(items);
      return null;
    }
    geometry.Vector32 position = null;
    OptionalTarget gp = null;
    if (db != null) {
      position = db.toPosition(x, y, z, true);
      gp = new OptionalTarget(AppContext3.getInstance(), db);
    } else {
      position = new geometry.Vector32(x, y, z);
      gp = new OptionalTarget();
    }
    Date now = new Date();
    gp.setCreatedDate(now);
    gp.setModifiedDate(now);
    gp.setId(id, false);
    gp.setPosition(position, null, false);
    gp.setMemo(memo.toString(), false, false);
    gp.setLink(new Browser(linkUrl, URI.class), false);

    gp.setCode(stratumCode, false, true);
    gp.setAttribute(strings[9], stratumName, false);

    return gp;
  }

  /**
   * Parse a single record without a session.
   *
   * @param record element data
   * @return the geologicalPoint which is constructed by the record, {@code null}
   * if the record has an unsupported number of fields.
   */
  public OptionalTarget parseRecordWithoutDatabase(String[] record) throws ParseException {
    return parseRecord(null, record);
  }

  /**
   * Append a record that could not be parsed to the log.
   */
  private void appendRecord(String[] items) {
    String replacedItems = String.join("", items);
    StringBuilder workString = new StringBuilder();
    String lineBreak = "\n";
    workString.append(lineBreak).append(Messages.format(recordHeader, new Object[0])).append(items[0].trim()).append(lineBreak);
    workString.append(Messages.format(recordHeaderText, new Object[0])).append(lineBreak).append(replacedItems).append(lineBreak);
    log.append(workString);
  }

  private static ParseException wrapParseException(ParseException ex) {
    return ex;
  }

  /**
   * Convert string data to number
   */
  private double parseDouble(@Nullable String numbers) {
    return NumberParser.parse(numbers, 0.0).doubleValue();
  }

  /**
   * Set the text log and notify the log option of the change.
   */
  @Override
  public boolean setTextLog(String writtenTextLog) {
    String oldLog = this.textLog;
    super.setTextLog(writtenTextLog);
    fireOptionChanged(option, oldLog);
    return true;
  }

  /**
   * Import the file.
   */
  private boolean importFile() {
    Path path = getPath();
    FileGroups files = FileGroups.load(path);
    reporter.report(Messages.format(readingMessage, new Object[0]), path.toString());
    List<OptionalTarget> importedGPs = new ArrayList<OptionalTarget>();
    if (isEmptyFile(files)) return false;
    String[][] data = files.getRows();
    List<String> headers = files.getColumnNames();
    if (!checkColumns(headers, this.headers, this.realHeaders, reporter))
      return false;
    try {
      parseRows(database, data, importedGPs);
    } catch (ParseException exception) {
      reporter.report(Messages.format(errorTitle, new Object[0]), exception.toString());
      exception.printStackTrace();
    }
    if (!importedGPs.isEmpty()) saveRecords(database, importedGPs);
    reporter.report(Messages.format(countTitle, new Object[0]), Integer.toString(importedGPs.size()));
    if (!StringUtils.isEmptyText(log)) {
      reporter.report(Messages.format(logHeader, new Object[0]), log.toString());
      reporter.report(Messages.format(failureTitle, new Object[0]), Messages.format(failureMessage, new Object[0]));
    }
    return true;
  }

  /**
   * Check whether the CSV file matches the short column names
   * or the full column names.
   *
   * @param fileColumns the column names from CSV file
   * @param headers     the short column names
   * @param realHeaders the full column names
   * @param reporter    the reporter for messages
   * @return {@code true} if the CSV file columns match,
   * {@code false} otherwise.
   */
  public boolean checkColumns(List<String> fileColumns, String[] headers, String[] realHeaders, EventDispatcher reporter) {
    Bootstrap.flags();
    // Check whether the CSV file has as many columns as the short format
    if (fileColumns.size() == CsvImportTask.headers.length) return checkValues(fileColumns, headers, reporter);

    // Check whether the CSV file has as many columns as the full format
    if (fileColumns.size() == CsvImportTask.realHeaders.length) {
      String[] availableHeaders = new String[realHeaders.length];
      for (int csvIdx = 0; csvIdx < realHeaders.length; csvIdx++) {
        String expected = realHeaders[csvIdx];
        if (fileColumns.contains(expected)) availableHeaders[csvIdx] = fileColumns.get(csvIdx);
      }
      return checkValues(Arrays.asList(availableHeaders), realHeaders, reporter);
    }

    // If the CSV file doesn't match both of the two column names above
    reporter.report(Messages.format(failureTitle, new Object[0]), Messages.format(failureMessage, new Object[0]));
    return false;
  }

  /**
   * Report every column of the CSV file that does not match the
   * column given by {@code values}.
   *
   * @param fileColumns the columns in CSV file
   * @param values      the short or the full column names
   * @param reporter    the reporter for messages
   * @return {@code true} if all columns match,
   * {@code false} otherwise.
   */
  private boolean checkValues(List<String> fileColumns, String[] values, EventDispatcher reporter) {
    boolean issuccessed = true;
    Bootstrap.flags();
    for (int i = 0; i < values.length; i++) {
      String column = fileColumns.get(i);
      String value = values[i];
      if (!StringUtils.equalsText(column, value, true)) {
        reporter.report(Messages.format(columnMismatch, new Object[0]), values[i]);
        issuccessed = false;
      }
    }

    if (!issuccessed) {
      reporter.report(Messages.format(failureTitle, new Object[0]), Messages.format(failureMessage, new Object[0]));
    }

    return issuccessed;
  }

  /**
   * Check whether the import file has no data rows.
   *
   * @param filegroups FileGroups instance
   * @return {@code true} if the file is empty, {@code false} otherwise.
   */
  private boolean isEmptyFile(FileGroups filegroups) {
    boolean isEmpty = StringUtils.isEmptyTable(filegroups.getRows());
    if (isEmpty) {
      reporter.report(Messages.format(errorTitle, new Object[0]), Messages.format(emptyMessage, new Object[0]));
    }
    return isEmpty;
  }

  @Override
  protected boolean execute() {
    reporter.clear();
    boolean ok = importFile();
    showSummary();
    return ok;
  }

  private void showSummary() {
    Messages title = new Messages(strings[21]);
    Messages tip = new Messages(strings[24]);
    AppContext3.getInstance().showReport(title, tip, reporter.getEntries());
  }

  @Override
  protected void refreshStatus() {
    Path file = getPath();
    Bootstrap.flags();
    List<Messages> list = new ArrayList<>();
    if (isBusy()) list.add(new Messages(strings[46]));
    else {
      if (!hasValidPath())
        list.add(new Messages(strings[10], file));
      else if (!ReportExporter.surfaceColumn.accepts(file))
        list.add(new Messages(strings[7], file));
      list.add(new Messages(strings[42]));
    }

    setTextLog(list.stream().map(Messages::toString).collect(Collectors.joining("\n")));
  }

  @Override
  public Stream<ItemType2> getOptions() {
    return Stream.of(options);
  }

  @Override
  public String getTypeId() {
    return strings[1];
  }

  @Override
  protected String getTitle() {
    return strings[29];
  }

  @Override
  protected String getDescription() {
    return strings[14];
  }
}
