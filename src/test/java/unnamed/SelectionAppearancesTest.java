/*
 * Checks that the first call into SelectionAppearances fails while the class initialises, with a
 * NullPointerException as the cause and the class initialiser as the program's top frame.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** The palette and the cached appearances. */
class SelectionAppearancesTest {

	@Test
	void loadingStopsAtTheHiddenFontFamily() {
		// the string table now loads empty; the text attributes' font family is one of its entries, and a
		// Hashtable takes no null value, so the class stops there in this copy
		ExceptionInInitializerError stop = assertThrows(ExceptionInInitializerError.class,
				() -> SelectionAppearances.loadSettings(null));
		assertInstanceOf(NullPointerException.class, stop.getCause());
		// The cause's first frame must belong to Hashtable itself, not to the program's code.
		assertEquals("java.util.Hashtable", stop.getCause().getStackTrace()[0].getClassName());
		Stops.assertStopsAt("SelectionAppearances.<clinit>", stop);
	}
}
