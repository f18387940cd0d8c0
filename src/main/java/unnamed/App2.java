package unnamed;

/** The document's tool state: the transform mode and reference, and the colour channels shown. */
public class App2 {

	private static final App2 INSTANCE = new App2();

	public TransformMode transformMode = TransformMode.TRANSLATE;
	public Transformer2.Reference transformReference = Transformer2.Reference.PIVOT;
	private boolean disabled;
	private boolean redSelected;
	private boolean greenSelected;
	private boolean blueSelected;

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
}
