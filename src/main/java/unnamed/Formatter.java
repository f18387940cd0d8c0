/*
 * Static helpers that turn values into table text and pull a scene item, or its placement, out of
 * a selection. createEditor also places a name and matrix editor in a panel and advances a shared
 * row counter.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;

import geometry.Matrix4;

/** Formatting and lookup helpers of the schedule windows; values as text for the tables and fields. */
public class Formatter {

	public static String format(boolean flag) {
		return String.valueOf(flag);
	}

	public static String formatStatus(boolean status) {
		return String.valueOf(status);
	}

	/** A number with at most three decimals. */
	public static String format(double value) {
		// Root symbols give a dot as the decimal separator in every locale: 2.5 gives "2.5",
		// 1.23456 gives "1.235" and 3.0 gives "3".
		return new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
	}

	public static String format(long durationMillis) {
		return Log.formatDuration(durationMillis);
	}

	/** The placement of a selection: its matrix when it is a scene item, else the identity. */
	public static Matrix4 format(PropertyMap store, Selection selection) {
		// Only the selection's type decides the result; the property map takes no part.
		if (selection instanceof Item) {
			return new Matrix4(((Item) selection).getMatrix());
		}
		// Anything that is not an item, null included, gives the identity.
		Matrix4 identity = new Matrix4();
		identity.setIdentity();
		return identity;
	}

	public static Duration toDuration(long millis) {
		return Duration.ofMillis(millis);
	}

	/** The scene item of a selection, null when it is none. */
	public static Item find(Selection selection) {
		return selection instanceof Item ? (Item) selection : null;
	}

	/** Adds a name and matrix editor to the panel from layout row y on, and moves y past it. */
	public static EditorPanel createEditor(JPanel panel, String nameLabel, String matrixLabel, Matrix4 matrix, AtomicInteger y) {
		EditorPanel editor = new EditorPanel(nameLabel, matrixLabel, matrix);
		// MigLayout cell: column 0, row y, spanning two columns and one row, growing across.
		panel.add(editor, "cell 0 " + y.get() + " 2 1, growx");
		// The counter is shared, so the next editor added goes on the following row.
		y.addAndGet(1);
		return editor;
	}
}
