/*
 * Writes node exports as UTF-8 text: exportReport fills a report and a log in one pass over the
 * nodes, exportTable writes one separated table, and putValue formats cell values. Both writers
 * catch their errors, log the stack trace and report failure through their return value instead of
 * throwing. The type checks and file-type constants describe which formats are read and kept.
 */
package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

/** Writes the export of object groups: one combined report with its log, or one table per group. */
public final class ReportExporter {

	/** The type of the checked-in documents (models) and the type of the tables that the tool tasks read. */
	/** The model type whose imports may be persisted. */
	public static final SpecialTypes PERSIST_TYPE = SpecialTypes.MSZ;

	/** Whether files of the type can be imported: one of the formats read. */
	public static boolean isSupportedType(FileType type) {
		// A type counts as supported when the group format resolves it to a non-null result.
		return FileFormats.GROUP.resolve(type) != null;
	}

	/** Whether a format's imports keep their groups. */
	public static boolean supportsGrouping(ImportFormat format) {
		// Identity comparison, so only the RVM constant itself counts.
		return format == SpecialTypes.RVM;
	}

	public static final FileType torqueColumn = new FileType("msz"), surfaceColumn = new FileType("csv");

	private ReportExporter() {
	}

	/**
	 * Writes one report over all nodes (a block per node: name, type, properties, checked value state) and a log
	 * of the export; null when both were written, else the error.
	 */
	public static String exportReport(List<FileNode> nodes, String fileName, String logName) {
		// Both files are created or emptied on opening; if the log cannot be opened, the report
		// file stays behind, closed and empty.
		try (PrintWriter report = new PrintWriter(Files.newBufferedWriter(Paths.get(fileName), StandardCharsets.UTF_8));
				PrintWriter log = new PrintWriter(Files.newBufferedWriter(Paths.get(logName), StandardCharsets.UTF_8))) {
			log.println(new Date() + " " + fileName);
			for (FileNode node : nodes) {
				report.println(node.getDisplayName() + " (" + node.getType() + ")");
				for (String key : node.getPropertyKeys()) {
					report.println("  " + key + " = " + node.getProperty(key));
				}
				report.println("  level = " + node.getLevel(0));
				log.println(node.getName() + " " + (node.isProcessed() ? "processed" : "not processed"));
			}
			log.println(nodes.size() + " objects");
			return null;
		} catch (IOException | RuntimeException e) {
			Log.logger.error(Log.stackTrace(e));
			return e.toString();
		}
	}

	/** Writes a table of the nodes: a header of the columns, then one row a node, cells separated by the separator. */
	public static boolean exportTable(List<FileNode> nodes, String[] columns, String fileName, String separator) {
		try (PrintWriter table = new PrintWriter(Files.newBufferedWriter(Paths.get(fileName), StandardCharsets.UTF_8))) {
			StringJoiner header = new StringJoiner(separator).add("name");
			if (columns != null) {
				for (String column : columns) {
					header.add(column);
				}
			}
			table.println(header);
			for (FileNode node : nodes) {
				// With columns a and b and separator ; the header is name;a;b, and a node named P1
				// with a = 3 and no b gives P1;3;.
				StringJoiner row = new StringJoiner(separator).add(node.getName());
				if (columns != null) {
					for (String column : columns) {
						Object value = node.getProperty(column);
						row.add(value == null ? "" : value.toString());
					}
				}
				table.println(row);
			}
			return true;
		} catch (IOException | RuntimeException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** Numbers to three decimals, other values as their text; nothing for no value. */
	public static void putValue(ItemType2 key, Object value, Map<ItemType2, String> values) {
		if (value instanceof Double || value instanceof Float) {
			// Locale.ROOT keeps the decimal point whatever the default locale: 2.0 gives 2.000 and
			// 1.23456 gives 1.235. An Integer 5 takes the branch below and gives 5.
			values.put(key, String.format(Locale.ROOT, "%.3f", ((Number) value).doubleValue()));
		} else if (value != null) {
			values.put(key, value.toString());
		}
	}
}
