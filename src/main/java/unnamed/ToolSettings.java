package unnamed;

/** The settings of the editing tools: the tool option and the active transform mode. */
public class ToolSettings {

	private static final ToolSettings INSTANCE = new ToolSettings();

	public TransformMode transformMode = TransformMode.DEFAULT;
	private boolean optionSelected;

	public static ToolSettings getInstance() {
		return INSTANCE;
	}

	public boolean isOptionSelected() {
		return optionSelected;
	}

	public void setOptionSelected(boolean selected) {
		optionSelected = selected;
	}
}
