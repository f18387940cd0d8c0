/*
 * Singleton of shared editing state: scene nodes read the public fields and channel flags
 * directly, so a change made here shows on their next read. getInstance and current return the
 * same object.
 */
package unnamed;

/**
 * The document's tool state: the transform mode and reference, and the colour channels shown; the editing state as
 * the scene nodes see it.
 */
public class App2 extends ToolSettings {

	private static final App2 INSTANCE = new App2();

	/**
	 * Transforms start relative to the pivot until another reference is chosen.
	 */
	public Transformer2.Reference transformReference = Transformer2.Reference.PIVOT;
	private boolean disabled;
	/**
	 * The three channel flags are independent; any mix of them may be selected at once, and none
	 * start selected.
	 */
	private boolean redSelected;
	private boolean greenSelected;
	private boolean blueSelected;
	/** Whether the handles and overlay icons of the nodes are hidden. */
	public boolean hideHandles;
	/** The keyboard modifiers of the current mouse action. */
	public Modifiers modifiers = new Modifiers();
	/** The editing options. */
	public Options options = new Options();
	/**
	 * One map for the whole program, since the instance is shared; keys left in it stay until they
	 * are removed.
	 */
	private final PropertyMap sessionProperties = new PropertyMap();
	private Matrix view = new Matrix();

	public static App2 getInstance() {
		return INSTANCE;
	}

	public static App2 current() {
		return INSTANCE;
	}

	/** Whether the channels can't be chosen (the document has no colour channels). */
	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean isRedSelected() {
		return redSelected;
	}

	public void setRedSelected(boolean selected) {
		redSelected = selected;
	}

	public boolean isGreenSelected() {
		return greenSelected;
	}

	public void setGreenSelected(boolean selected) {
		greenSelected = selected;
	}

	public boolean isBlueSelected() {
		return blueSelected;
	}

	public void setBlueSelected(boolean selected) {
		blueSelected = selected;
	}

	/** Values kept for the length of an editing session, such as the frame a drag started from. */
	public PropertyMap getSessionProperties() {
		return sessionProperties;
	}

	/** The camera frame of the view being edited in, null while none is open. */
	public Matrix getView() {
		return view;
	}

	/**
	 * Callers set the flag in place on the shared object.
	 */
	public static class Modifiers {
		/** The alternate (Alt) key is held. */
		public boolean alternate;
	}

	public static class Options {
		/** Drags move in precise (small) steps. */
		public boolean precise;
	}
}
