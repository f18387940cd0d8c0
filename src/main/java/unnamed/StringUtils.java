/*
 * Static helpers for emptiness, equality, clamping and building lists or arrays, plus a lookup of
 * context nodes by name. The isEmpty overloads treat null as empty, and isEmptyText and
 * isNullOrEmpty simply delegate to them.
 */
package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Emptiness checks for texts, collections, maps and arrays; null counts as empty. */
public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	/** Whether a path is missing or names no existing file. */
	public static boolean isInvalid(Path path) {
		// Checks null first, then empty text, and only then asks the file system; Files.exists
		// also answers false when existence cannot be determined.
		return path == null || path.toString().isEmpty() || !java.nio.file.Files.exists(path);
	}

	public static boolean isEmptyText(CharSequence text) {
		return isEmpty(text);
	}

	/** Whether two texts are equal, ignoring case where asked; two nulls are equal. */
	public static boolean equalsText(String a, String b, boolean ignoreCase) {
		// A null a equals only a null b; a non-null a against a null b gives false from both
		// equals and equalsIgnoreCase.
		return a == null ? b == null : ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	/** Whether a table has no rows. */
	public static boolean isEmptyTable(Object[][] rows) {
		return rows == null || rows.length == 0;
	}

	public static boolean isNullOrEmpty(CharSequence text) {
		return isEmpty(text);
	}

	/** The node of the running context whose name is the key, or null. */
	public static Item toItem(String key) {
		// With duplicate names the first node in getNodes order wins, and the match is
		// case-sensitive.
		AppContext3 context = AppContext3.getInstance();
		if (key == null || context == null) {
			return null;
		}
		for (FileNode node : context.getNodes()) {
			if (key.equals(node.getName())) {
				return node;
			}
		}
		return null;
	}

	public static float clamp(float value, float minimum, float maximum) {
		// If minimum exceeds maximum the result is always minimum: clamp(5, 10, 0) gives max(10,
		// min(0, 5)) = 10.
		return Math.max(minimum, Math.min(maximum, value));
	}

	public static boolean isEmpty(Path path) {
		// Unlike isInvalid, never asks the file system.
		return path == null || path.toString().isEmpty();
	}

	/** The values as a modifiable list. */
	public static <T> List<T> toList(T[] values) {
		// Copies into an ArrayList so callers can add or remove elements; a null array throws
		// NullPointerException.
		return new ArrayList<>(Arrays.asList(values));
	}

	/** The values as a modifiable list, of the element type the caller expects. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List asList(Object[] values) {
		// The raw type lets the caller assign the result to a list of any element type without a
		// cast; wrong elements surface only when they are read.
		return toList(values);
	}

	/** The value, brought within the bounds. */
	public static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}

	/** The elements of the first array, then those of the second. */
	public static <T> T[] concat(T[] first, T[] second) {
		// copyOf keeps the first array's runtime type, so the second's elements must fit it or
		// ArrayStoreException is thrown; lengths 2 and 3 give 5 elements, with the second array at
		// indices 2 to 4.
		T[] all = java.util.Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return all;
	}
}
