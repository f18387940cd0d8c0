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

	public void setNotify(boolean notify) {
		this.notify = notify;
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

	public ItemState getItemState() {
		return itemState;
	}

	/** Hands in the state of the item now shown (null: none); the toolbar shows it on its next update. */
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

	private Project currentProject;
	private volatile java.util.concurrent.CompletableFuture<TaskResult> task;
	private volatile boolean cancelling;
	private boolean batchMode;
	private java.nio.file.Path publishPath;

	public Project getCurrentProject() {
		return currentProject;
	}

	public void setCurrentProject(Project project) {
		currentProject = project;
	}

	/**
	 * Saves the projects to "project.properties" in the export folder's parent, the data folder. Where there are
	 * several, each project's keys start with its index and a dot.
	 */
	public void saveProjects(java.util.List<Project> projects, boolean quiet) {
		java.util.Properties values = new java.util.Properties();
		for (int i = 0; i < projects.size(); i++) {
			Project project = projects.get(i);
			String prefix = projects.size() > 1 ? i + "." : "";
			values.setProperty(prefix + "title", project.getTitle());
			values.setProperty(prefix + "description", project.getDescription());
			values.setProperty(prefix + "type", project.getType().name());
			values.setProperty(prefix + "state", project.getState().name());
			values.setProperty(prefix + "demoMode", project.getDemoMode().name());
			if (project.getDate() != null) {
				values.setProperty(prefix + "date", String.valueOf(project.getDate().getTime()));
			}
			if (project.getPublishPath() != null) {
				values.setProperty(prefix + "publishPath", project.getPublishPath().toString());
			}
		}
		java.nio.file.Path file = getExportPath().resolveSibling("project.properties");
		try (java.io.Writer out = java.nio.file.Files.newBufferedWriter(java.nio.file.Files.createDirectories(file.getParent()).resolve(file.getFileName()))) {
			values.store(out, null);
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	public boolean isTaskRunning() {
		return task != null && !task.isDone();
	}

	/** Stops the running task (waiting for it where asked); the parent is the window that asks. */
	public void stopTask(boolean cancel, boolean wait, java.awt.Component parent) {
		if (task != null && cancel) {
			cancelTask();
		}
		if (task != null && wait) {
			try {
				task.get();
			} catch (Exception e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}
	}

	public void cancelTask() {
		if (isTaskRunning()) {
			cancelling = true;
			task.cancel(true);
		}
	}

	public void resetTask() {
		task = null;
		cancelling = false;
	}

	public boolean isCancelling() {
		return cancelling;
	}

	/** The current project's resources that changed since it was last compiled (all where it never was). */
	public java.util.Set<java.nio.file.Path> getUpdateCandidates() {
		java.util.Set<java.nio.file.Path> candidates = new java.util.LinkedHashSet<>();
		if (currentProject != null) {
			for (java.nio.file.Path resource : currentProject.getResources()) {
				java.io.File file = resource.toFile();
				if (currentProject.getCompiled() == null || file.lastModified() > currentProject.getCompiled().getTime()) {
					candidates.add(resource);
				}
			}
		}
		return candidates;
	}

	public boolean isBatchMode() {
		return batchMode;
	}

	public void setBatchMode(boolean batchMode) {
		this.batchMode = batchMode;
	}

	/**
	 * Compiles the current project in the background: its resources (those given, all where null) are copied into
	 * the export folder, which is emptied first. SKIPPED where there is no project or no resource.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public java.util.concurrent.CompletableFuture<TaskResult> exportResources(java.util.Set resources) {
		Project project = currentProject;
		task = java.util.concurrent.CompletableFuture.supplyAsync(() -> {
			java.util.Collection<java.nio.file.Path> files = resources != null ? (java.util.Set<java.nio.file.Path>) resources : project == null ? java.util.List.of() : project.getResources();
			if (files.isEmpty()) {
				return TaskResult.SKIPPED;
			}
			try {
				java.nio.file.Path folder = getExportPath();
				org.apache.commons.io.FileUtils.deleteDirectory(folder.toFile());
				java.nio.file.Files.createDirectories(folder);
				for (java.nio.file.Path file : files) {
					if (cancelling) {
						return TaskResult.SKIPPED;
					}
					java.nio.file.Files.copy(file, folder.resolve(file.getFileName()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
				return TaskResult.SUCCESS;
			} catch (java.io.IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		});
		return task;
	}

	/** The folder a compile exports to: "export" in the data folder. */
	public java.nio.file.Path getExportPath() {
		return AppPaths.get().getDataDirectory().resolve("export");
	}

	public void setPublishPath(java.nio.file.Path path) {
		publishPath = path;
	}

	/** Told when a project's demo mode changes: the applied demo settings no longer hold. */
	public void onDemoModeChanged() {
		applied = null;
	}

	/** Repaints the views of the running context. */
	public void refreshViews() {
		AppContext4 context = AppContext4.getInstance();
		if (context != null) {
			context.getWorkspace().getView().refresh();
		}
	}
}
