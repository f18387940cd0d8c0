/*
 * Holds the node table window's settings as public static fields shared across the program. The
 * getters hand back the live objects, not copies, so an edit made through a returned list or map
 * reaches every reader. Because the fields are public, callers can also assign them directly.
 */
package unnamed;

import java.util.ArrayList;

/** The settings of the node table window: its columns, font size, column choices, filter fields, detail view. */
public final class Settings3 {

	/**
	 * Null until something assigns it, so callers of getColumns must cope with null.
	 */
	public static String[] columns = null;
	public static boolean showDotFiles = false;
	/**
	 * Copied from AppSettings.defaultSize when this class is first initialised; a later change to
	 * that value does not reach this field.
	 */
	public static int fontSize = AppSettings.defaultSize;
	public static ArrayList<String> userIncluded = new ArrayList<>();
	public static PropertyMap userExcluded = new PropertyMap();
	public static String filterFields = null;
	public static boolean detailViewEnabled = true;

	private Settings3() {
	}

	public static String[] getColumns() {
		return columns;
	}

	public static boolean isShowDotFiles() {
		return showDotFiles;
	}

	public static int getFontSize() {
		return fontSize;
	}

	public static ArrayList<String> getUserIncluded() {
		return userIncluded;
	}

	public static PropertyMap getUserExcluded() {
		return userExcluded;
	}

	public static String getFilterFields() {
		return filterFields;
	}
}
