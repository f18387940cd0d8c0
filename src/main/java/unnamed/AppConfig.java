/*
 * Reads per-table display settings from one shared PropertyMap, building each key as the table
 * name plus a suffix; every public accessor is a one-line call of a private reader with a fixed
 * table name. Nothing is cached, so a change to source, or a new source, shows on the next call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ListSelectionModel;

/**
 * The settings of the main window's tab tables, read from {@link #source}: for each table its columns
 * (key {@code <table>.columns}, comma-separated), whether it shows all rows expanded ({@code <table>.showAll}),
 * its selection mode ({@code <table>.selectionMode}), its option ({@code <table>.option}), and its gap list and
 * gap map ({@code <table>.gapList}, {@code <table>.gapMap}).
 */
public class AppConfig {

	/**
	 * Public and replaceable; all readers fetch from whatever map it holds at the time of the
	 * call.
	 */
	public static PropertyMap source = new PropertyMap();

	private static String[] columns(String table) {
		Object value = source.get(table + ".columns");
		// An absent key gives the single column "name"; the split keeps spaces, so "name, size"
		// gives "name" and " size".
		return value == null ? new String[] { "name" } : String.valueOf(value).split(",");
	}

	private static boolean showAll(String table) {
		// A missing key becomes the text "null", which reads as false; only "true", in any case,
		// gives true.
		return Boolean.parseBoolean(String.valueOf(source.get(table + ".showAll")));
	}

	private static int selectionMode(String table) {
		Object value = source.get(table + ".selectionMode");
		// A value that is not a whole number makes parseInt throw NumberFormatException.
		return value == null ? ListSelectionModel.SINGLE_SELECTION : Integer.parseInt(String.valueOf(value));
	}

	private static String option(String table) {
		// Null when absent; a stored value that is not a String fails the cast.
		return (String) source.get(table + ".option");
	}

	private static ArrayList gapList(String table) {
		Object value = source.get(table + ".gapList");
		// Each call builds a new list, so callers may change it without affecting the stored
		// setting.
		return value == null ? sharedGapList() : new ArrayList<>(Arrays.asList(String.valueOf(value).split(",")));
	}

	private static PropertyMap gapMap(String table) {
		Object value = source.get(table + ".gapMap");
		// Only a PropertyMap value counts, and that map is returned itself; any other value falls
		// back to a new empty map.
		return value instanceof PropertyMap ? (PropertyMap) value : defaultGapMap();
	}

	public static ArrayList sharedGapList() {
		// Returns a new empty list on each call.
		return new ArrayList<>();
	}

	public static PropertyMap defaultGapMap() {
		return new PropertyMap();
	}

	/**
	 * The row table has a gap list reader but no gap map reader.
	 */
	public static String[] rowColumns() {
		return columns("row");
	}

	public static boolean rowShowAll() {
		return showAll("row");
	}

	public static int rowSelectionMode() {
		return selectionMode("row");
	}

	public static String rowOption() {
		return option("row");
	}

	public static ArrayList rowGapList() {
		return gapList("row");
	}

	/**
	 * The unit and building tables have neither a gap list nor a gap map reader.
	 */
	public static String[] unitColumns() {
		return columns("unit");
	}

	public static boolean unitShowAll() {
		return showAll("unit");
	}

	public static int unitSelectionMode() {
		return selectionMode("unit");
	}

	public static String unitOption() {
		return option("unit");
	}

	public static String[] buildingColumns() {
		return columns("building");
	}

	public static boolean buildingShowAll() {
		return showAll("building");
	}

	public static int buildingSelectionMode() {
		return selectionMode("building");
	}

	public static String buildingOption() {
		return option("building");
	}

	public static String[] researchColumns() {
		return columns("research");
	}

	public static boolean researchShowAll() {
		return showAll("research");
	}

	public static int researchSelectionMode() {
		return selectionMode("research");
	}

	public static String researchOption() {
		return option("research");
	}

	public static ArrayList researchGapList() {
		return gapList("research");
	}

	public static String[] questColumns() {
		return columns("quest");
	}

	public static boolean questShowAll() {
		return showAll("quest");
	}

	public static int questSelectionMode() {
		return selectionMode("quest");
	}

	public static String questOption() {
		return option("quest");
	}

	public static ArrayList questGapList() {
		return gapList("quest");
	}

	public static String[] itemColumns() {
		return columns("item");
	}

	public static boolean itemShowAll() {
		return showAll("item");
	}

	public static int itemSelectionMode() {
		return selectionMode("item");
	}

	public static String itemOption() {
		return option("item");
	}

	public static ArrayList itemGapList() {
		return gapList("item");
	}

	/**
	 * Item, market and artifact are the only tables with a gap map reader.
	 */
	public static PropertyMap itemGapMap() {
		return gapMap("item");
	}

	public static String[] skillColumns() {
		return columns("skill");
	}

	public static boolean skillShowAll() {
		return showAll("skill");
	}

	public static int skillSelectionMode() {
		return selectionMode("skill");
	}

	public static String skillOption() {
		return option("skill");
	}

	public static ArrayList skillGapList() {
		return gapList("skill");
	}

	public static String[] marketColumns() {
		return columns("market");
	}

	public static boolean marketShowAll() {
		return showAll("market");
	}

	public static int marketSelectionMode() {
		return selectionMode("market");
	}

	public static String marketOption() {
		return option("market");
	}

	public static ArrayList marketGapList() {
		return gapList("market");
	}

	public static PropertyMap marketGapMap() {
		return gapMap("market");
	}

	public static String[] artifactColumns() {
		return columns("artifact");
	}

	public static boolean artifactShowAll() {
		return showAll("artifact");
	}

	public static int artifactSelectionMode() {
		return selectionMode("artifact");
	}

	public static String artifactOption() {
		return option("artifact");
	}

	public static PropertyMap artifactGapMap() {
		return gapMap("artifact");
	}

	/**
	 * Artifact's gap list is read with the same key pattern, "artifact.gapList".
	 */
	public static ArrayList artifactGapList() {
		return gapList("artifact");
	}
}
