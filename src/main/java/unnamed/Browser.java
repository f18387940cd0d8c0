package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

/** Opens files and folders with the desktop's programs. */
public final class Browser {

	private Browser() {
	}

	/** Opens a file or folder; false where the desktop can't. */
	public static boolean open(File file) {
		if (file == null || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			Log.logger.warn("cannot open " + file);
			return false;
		}
		try {
			Desktop.getDesktop().open(file);
			return true;
		} catch (IOException | RuntimeException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** Opens the path where the desktop can; false where it can't. */
	public static boolean open(Path path) {
		return path != null && open(path.toFile());
	}

	public static boolean openFolder(Path folder) {
		return folder != null && open(folder.toFile());
	}
}
