package unnamed;

/**
 * The settings of the editing tools: the tool option and the active transform mode, which the tool panel sets and the
 * step and mode panels read. The one instance is the document's tool state {@link App2}.
 */
public class ToolSettings {

	public TransformMode transformMode = TransformMode.DEFAULT;
	private boolean optionSelected;

	public static ToolSettings getInstance() {
		return App2.getInstance();
	}

	public boolean isOptionSelected() {
		return optionSelected;
	}

	public void setOptionSelected(boolean selected) {
		optionSelected = selected;
	}
}
