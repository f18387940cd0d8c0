package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The view context of a toolbar: the view mode with its primary and secondary choice, applied together, the state of
 * the shown item, and the toolbar's actions.
 */
public class AppContext {

	private int mode = 1;
	private int primaryChoice = 1;
	private int secondaryChoice = 1;
	private int appliedMode;
	private int appliedPrimary;
	private int appliedSecondary;
	private boolean initialToggleState;
	private ItemState itemState;
	private final Map<Integer, Consumer<Boolean>> actions = new HashMap<>();

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getPrimaryChoice() {
		return primaryChoice;
	}

	public void setPrimaryChoice(int choice) {
		primaryChoice = choice;
	}

	public int getSecondaryChoice() {
		return secondaryChoice;
	}

	public void setSecondaryChoice(int choice) {
		secondaryChoice = choice;
	}

	/** Makes the mode and the choices set so far the shown ones. */
	public void applyChoices() {
		appliedMode = mode;
		appliedPrimary = primaryChoice;
		appliedSecondary = secondaryChoice;
	}

	/** The applied mode and choices. */
	public int[] getAppliedChoices() {
		return new int[] { appliedMode, appliedPrimary, appliedSecondary };
	}

	public boolean getInitialToggleState() {
		return initialToggleState;
	}

	public void setInitialToggleState(boolean state) {
		initialToggleState = state;
	}

	public ItemState getItemState() {
		return itemState;
	}

	public void setItemState(ItemState state) {
		itemState = state;
	}

	/** Sets the code of a toolbar action (1 to 11); it gets whether the action's button is selected. */
	public void setAction(int index, Consumer<Boolean> action) {
		actions.put(index, action);
	}

	/** Runs a toolbar action; false where the context has no code for it. */
	public boolean runAction(int index, boolean selected) {
		Consumer<Boolean> action = actions.get(index);
		if (action == null) {
			return false;
		}
		action.accept(selected);
		return true;
	}
}
