package unnamed;

/** Starts the program's main window on the event queue. */
public class Bootstrap {

	public static void launch(String[] args) {
		java.awt.EventQueue.invokeLater(() -> new MainFrame2(new AppContext4(), new PropertyMap()).setVisible(true));
	}
}
