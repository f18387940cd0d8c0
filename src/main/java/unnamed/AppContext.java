package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The context of the demo processing: the patches found in the loaded data, the settings the processing runs with,
 * and whether it runs; the view context of a toolbar: the view mode with its primary and secondary choice, applied
 * together, the state of the shown item, and the toolbar's actions; the program's access to the machine's devices.
 */
public class AppContext {

	private static final AppContext INSTANCE = new AppContext();

	/** Whether the shift of the patches is fixed. */
	public static boolean shiftLocked;

	private final List<Float> patchSizes = new ArrayList<>();
	private SourceKind sourceKind = SourceKind.ORIG;
	private PatchSettings applied;
	private boolean immediate;
	private boolean processing;
	private boolean notify;
	private boolean sync;

	public static AppContext getInstance() {
		return INSTANCE;
	}

	/** A text on the kind of data loaded, or null where there is nothing to say. */
	public static String describe(SourceKind kind) {
		return kind == null ? null : Messages2.get("source." + kind.name().toLowerCase());
	}

	public SourceKind getSourceKind() {
		return sourceKind;
	}

	public void setSourceKind(SourceKind kind) {
		sourceKind = kind;
	}

	/** The sizes of the patches in the loaded data. */
	public synchronized void setPatchSizes(List<Float> sizes) {
		patchSizes.clear();
		patchSizes.addAll(sizes);
	}

	/** The patches of at most the given size that the filter (null: all) accepts. */
	public synchronized List<Float> findMatches(Predicate<Float> filter, float maxSize) {
		List<Float> matches = new ArrayList<>();
		for (Float size : patchSizes) {
			if (size <= maxSize && (filter == null || filter.test(size))) {
				matches.add(size);
			}
		}
		return matches;
	}

	/** Stores the settings of their mode; immediate ones apply to the next run at once. */
	public void applySettings(PatchSettings settings, boolean immediate) {
		PathNormalizer.getInstance().putSettings(settings);
		applied = new PatchSettings(settings);
		this.immediate = immediate;
	}

	public PatchSettings getAppliedSettings() {
		return applied;
	}

	public boolean isImmediate() {
		return immediate;
	}

	/** Forgets the applied settings before new ones are applied. */
	public void resetState() {
		applied = null;
		processing = false;
	}

	public void startProcessing() {
		processing = applied != null;
	}

	public boolean isProcessing() {
		return processing;
	}

	public boolean isNotify() {
		return notify;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

	/** Writes the settings not written yet. */
	public void flush() {
		Settings.current().flush();
	}

	public void register(KeyHandler handler) {
		AppContext3.getKeyManager().addKeyHandler(handler);
	}

	public void unregister(KeyHandler handler) {
		AppContext3.getKeyManager().removeKeyHandler(handler);
	}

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

	/** The sound input devices (a generated-signal stand-in where the machine has none). */
	public List<AudioDevice> getDevices() {
		return AudioDevice.list();
	}
}
