/*
 * On a click, asks the desktop to open the controller's current path. Where opening is not
 * supported, it logs a warning naming the summary window's title.
 */
package unnamed;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.function.Supplier;

import javax.swing.JFrame;

/** Opens the scanned folder of a summary ({@link SummaryFrame}) with the desktop when its path label is clicked. */
public class PathClickListener extends MouseAdapter {

	private final Supplier<JFrame> summary;
	private final Controller2 controller;

	public PathClickListener(Supplier<JFrame> summary, Controller2 controller) {
		this.summary = summary;
		this.controller = controller;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		// Desktop errors, including a path that does not exist, are logged and not rethrown, so
		// the click handler never throws.
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				Desktop.getDesktop().open(controller.getPath().toFile());
			} else {
				// The summary frame is fetched only here, to name the window in the log.
				Log.logger.warn("no desktop to open {} from {}", controller.getPath(), summary.get().getTitle());
			}
		} catch (IOException | RuntimeException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
