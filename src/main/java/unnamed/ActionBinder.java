package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/** Lets files be dropped on a component and hands them to a consumer; the component's tool tip tells so. */
public class ActionBinder extends TransferHandler {

	private static final long serialVersionUID = 1L;
	private final Consumer<File[]> consumer;

	public ActionBinder(JComponent component, String hint, boolean enabled, Consumer<File[]> consumer) {
		this.consumer = consumer;
		if (enabled) {
			component.setTransferHandler(this);
			component.setToolTipText(hint);
		}
	}

	@Override
	public boolean canImport(TransferSupport support) {
		return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		try {
			@SuppressWarnings("unchecked")
			List<File> files = (List<File>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			consumer.accept(files.toArray(new File[0]));
			return true;
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
