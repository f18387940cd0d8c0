package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.nio.file.Path;

/** Opens files and folders in the desktop's own programs. */
public final class Browser {

	private Browser() {
	}

	/** Opens the path where the desktop can; false where it can't. */
	public static boolean open(Path path) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				Desktop.getDesktop().open(path.toFile());
				return true;
			}
		} catch (IOException | IllegalArgumentException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		return false;
	}
}
