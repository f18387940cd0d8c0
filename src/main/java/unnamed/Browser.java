/*
 * Wraps a link target with the type it is read as, opening addresses in the desktop browser and
 * paths through the desktop's open action. A browser made from folders holds one page per folder
 * and has no target of its own. The static open methods check desktop support first and log
 * failures.
 */
package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Opens files and folders with the desktop's programs. */
public final class Browser {

	/** A link: its target (a path or an address) and the type it is read as; a page of a browser is one. */
	private final String target;
	private final Class<?> type;
	private final List<Browser> pages = new ArrayList<>();

	public Browser(String target, Class<?> type) {
		this.target = target;
		this.type = type;
	}

	/** A browser over pages, each a folder. */
	public Browser(Path... folders) {
		this(null, Path.class);
		for (Path folder : folders) {
			// Each page is a Path link to its folder; selectPage hands them out by index.
			pages.add(new Browser(folder.toString(), Path.class));
		}
	}

	public String getTarget() {
		return target;
	}

	/** The page at an index. */
	public Browser selectPage(int index) {
		return pages.get(index);
	}

	/** Opens the link's target: an address in the desktop's browser, a path in its file manager. */
	public boolean open() {
		if (type == URI.class) {
			try {
				Desktop.getDesktop().browse(new URI(target));
				return true;
			} catch (IOException | URISyntaxException | RuntimeException e) {
				Log.logger.warn(Log.stackTrace(e));
				return false;
			}
		}
		// Any non-URI type reads the target as a path; a null target, as on a folder browser
		// itself, opens nothing.
		return target != null && open(Paths.get(target));
	}

	@Override
	public String toString() {
		return target;
	}

	/** Opens a file or folder; false where the desktop can't. */
	public static boolean open(File file) {
		// Desktop support is checked before getDesktop is used, so an unsupported desktop gives
		// false and a warning.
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
