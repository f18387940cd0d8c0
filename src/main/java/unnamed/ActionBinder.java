/*
 * Swing transfer handler that routes drops to one of two callbacks: file lists go to the files
 * handler, or, where there is none, the first file's path goes to the text handler; plain text
 * goes to the text handler. The handler is installed on the component in the constructor.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Makes a component take dropped files or text and hands them on; with a hint, the component's tool tip tells so.
 */
public class ActionBinder extends TransferHandler {

	private static final long serialVersionUID = 1L;

	/** Takes a dropped text, or the path of a dropped file. */
	public interface TextHandler {
		void accept(String text);
	}

	/** Takes dropped files. */
	public interface FilesHandler {
		void accept(File[] files);
	}

	private final TextHandler textHandler;
	private final FilesHandler filesHandler;

	public ActionBinder(JComponent component, TextHandler handler) {
		this(component, handler, null);
	}

	public ActionBinder(JComponent component, FilesHandler handler) {
		this(component, null, handler);
	}

	/** Takes dropped files where {@code enabled}, and then shows the hint as the component's tool tip. */
	public ActionBinder(JComponent component, String hint, boolean enabled, Consumer<File[]> consumer) {
		this.textHandler = null;
		// The consumer is wrapped as a FilesHandler, so this binder never takes plain text.
		this.filesHandler = consumer::accept;
		// When not enabled, the component gets neither the handler nor the hint.
		if (enabled) {
			component.setTransferHandler(this);
			component.setToolTipText(hint);
		}
	}

	private ActionBinder(JComponent component, TextHandler textHandler, FilesHandler filesHandler) {
		this.textHandler = textHandler;
		this.filesHandler = filesHandler;
		component.setTransferHandler(this);
	}

	@Override
	public boolean canImport(TransferSupport support) {
		// File lists are always accepted, and text only when a text handler exists, which keeps
		// the text branch of importData from running with a null handler.
		return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
				|| (textHandler != null && support.isDataFlavorSupported(DataFlavor.stringFlavor));
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		try {
			Transferable data = support.getTransferable();
			if (data.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				@SuppressWarnings("unchecked")
				List<File> files = (List<File>) data.getTransferData(DataFlavor.javaFileListFlavor);
				if (filesHandler != null) {
					filesHandler.accept(files.toArray(new File[0]));
				} else if (!files.isEmpty()) {
					textHandler.accept(files.get(0).getPath());
				}
			} else {
				textHandler.accept((String) data.getTransferData(DataFlavor.stringFlavor));
			}
			return true;
		} catch (Exception e) {
			Log.logger.warn("drop refused: " + e.getMessage());
			return false;
		}
	}
}
