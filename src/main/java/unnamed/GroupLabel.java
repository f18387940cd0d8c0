/*
 * A label that prefixes a summary with its category; static helpers build the summary text from
 * counts, group names and runs of item numbers.
 */
package unnamed;

import java.util.List;

import javax.swing.JLabel;

/** One summary row: a category and the text that lists its items by group. */
public class GroupLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	private final Category category;

	public GroupLabel(Category category) {
		this.category = category;
	}

	public void setSummary(String summary) {
		setText(category + ": " + summary);
	}

	/** The count of a category's items. */
	public static String formatIndex(int count) {
		return String.valueOf(count);
	}

	/** A group's name as it leads its indices. */
	public static String formatGroup(String group) {
		return " [" + group + "] ";
	}

	/** Item numbers with runs joined: 1, 2, 3, 5 gives "1-3, 5". */
	public static String formatIndices(List<Integer> indices) {
		// An empty list gives an empty string.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < indices.size(); i++) {
			int start = indices.get(i);
			int end = start;
			// Consecutive numbers extend the run and advance i, so the outer loop resumes after
			// the run. The input must be sorted ascending for runs to form: 1, 1, 2 gives "1,
			// 1-2".
			while (i + 1 < indices.size() && indices.get(i + 1) == end + 1) {
				end = indices.get(++i);
			}
			if (text.length() > 0) {
				text.append(", ");
			}
			text.append(start);
			if (end != start) {
				text.append('-').append(end);
			}
		}
		return text.toString();
	}
}
