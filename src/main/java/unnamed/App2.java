package unnamed;

/** The application's editing state, as the scene nodes see it. */
public class App2 {

	private static final App2 CURRENT = new App2();

	/** Whether the handles and overlay icons of the nodes are hidden. */
	public boolean hideHandles;
	/** The keyboard modifiers of the current mouse action. */
	public Modifiers modifiers = new Modifiers();
	/** The editing options. */
	public Options options = new Options();
	private final PropertyMap sessionProperties = new PropertyMap();
	private Matrix view = new Matrix();

	public static App2 current() {
		return CURRENT;
	}

	/** Values kept for the length of an editing session, such as the frame a drag started from. */
	public PropertyMap getSessionProperties() {
		return sessionProperties;
	}

	/** The camera frame of the view being edited in, null while none is open. */
	public Matrix getView() {
		return view;
	}

	public void setView(Matrix view) {
		this.view = view;
	}

	public static class Modifiers {
		/** The alternate (Alt) key is held. */
		public boolean alternate;
	}

	public static class Options {
		/** Drags move in precise (small) steps. */
		public boolean precise;
	}
}
