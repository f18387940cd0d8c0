/*
 * A JFrame subclass that keeps the supplier of its holder's frame passed in at construction.
 */
package unnamed;

import java.util.function.Supplier;

import javax.swing.JFrame;

/** The frame of the scan window ({@link MainWindow4}, which holds it). */
public class MainFrame3 extends JFrame {

	private static final long serialVersionUID = 1L;

	private final Supplier<JFrame> holder;

	public MainFrame3(Supplier<JFrame> holder) {
		this.holder = holder;
	}
}
