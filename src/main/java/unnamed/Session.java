/*
 * Holds a session's fixed identity and inputs (id, project, name, language, options) and its
 * lazily made or toggled state. load prepares the project if needed, installs a fresh Simulation
 * and marks the session loaded. The ComponentFactory is created on first use under the session's
 * lock. Position conversion and the publish folder read the options map.
 */
package unnamed;

import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

/**
 * One working session on a project: the project the user chose, its name and language, the run's options, and the
 * session's parts.
 */
public class Session extends ItemType {

	private final UUID id;
	private final PackageInfo project;
	private final String projectName;
	private final String language;
	private final Map<String, String> options;
	private boolean loaded;
	private ComponentFactory componentFactory;
	private String fileName = "export";
	private Profile profile;
	private final Submitter submitter = new Submitter();
	private final AccountManager accounts = new AccountManager();
	private boolean activated;
	private boolean optionActive;

	/** A session on no project yet. */
	public Session() {
		// Uses a random UUID and an empty immutable options map, so origin() reads 0 for every
		// key.
		this(UUID.randomUUID(), null, null, null, Map.of());
	}

	public Session(UUID id, PackageInfo project, String projectName, String language, Map<String, String> options) {
		this.id = id;
		this.project = project;
		this.projectName = projectName;
		this.language = language;
		this.options = options;
	}

	/** The program's current session ({@link App#getSession()}). */
	public static Session current() {
		return App.getSession();
	}

	/**
	 * Loads the session's project, telling a listener (may be null) how far it is, and starts the collision simulation
	 * over its scene.
	 */
	public void load(ProgressListener listener) {
		if (listener != null) {
			listener.setStatus(projectName);
			listener.setProgress(0);
		}
		// A project that does not exist yet is prepared before the simulation is installed; a null
		// project skips this step.
		if (project != null && !project.exists()) {
			project.prepare();
		}
		// Every load replaces the global Simulation, so loading twice discards the first one.
		Simulation.setInstance(new Simulation());
		loaded = true;
		if (listener != null) {
			listener.setProgress(1);
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public UUID getId() {
		return id;
	}

	public PackageInfo getProject() {
		return project;
	}

	/** The suffix of the session's files: its project's. */
	@Override
	public String getSuffix(boolean withSeparator) {
		return project == null ? "" : project.getSuffix(withSeparator);
	}

	/**
	 * Synchronized together with prepare, so concurrent first calls create only one
	 * ComponentFactory.
	 */
	public synchronized ComponentFactory getComponentFactory() {
		prepare();
		return componentFactory;
	}

	/** Makes the session's parts where they are not made yet. */
	public synchronized void prepare() {
		if (componentFactory == null) {
			componentFactory = new ComponentFactory();
		}
	}

	/** Tells the session's views that its documents may have changed. */
	public void refresh() {
		// Goes through getComponentFactory, so a refresh made before prepare still creates the
		// factory first.
		getComponentFactory().createDataSource().refresh();
	}

	/** The file name exports of this session start from. */
	public String getFileName() {
		return fileName;
	}

	public Profile getProfile() {
		return profile;
	}

	/** What hands loaded items to the session's documents. */
	public Submitter getSubmitter() {
		return submitter;
	}

	/** The folder the session works in, with the document of its account. */
	public Workspace getWorkspace() {
		// Builds a new Workspace on every call, from the data directory and the current account's
		// document.
		return new Workspace(AppPaths.get().getDataDirectory(), accounts.getCurrentAccount().getDocument());
	}

	/** Leftover flag accessor: null keeps the tool tasks' loops on their normal path. */
	public static Object[] getFlags() {
		return null;
	}

	/** The accounts of the session: the current one is the user running the program. */
	public AccountManager getAccountManager() {
		return accounts;
	}

	/**
	 * A position given in the project's coordinates as the model's position; with fromProject false it is taken
	 * as it is. The project's origin comes from its options "originX", "originY", "originZ" (0 where unset).
	 */
	public geometry.Vector32 toPosition(double x, double y, double z, boolean fromProject) {
		if (!fromProject) {
			return new geometry.Vector32(x, y, z);
		}
		// Subtracts the origin on each axis: with originX=100, x 105 maps to 5; unset keys count
		// as 0.
		return new geometry.Vector32(x - origin("originX"), y - origin("originY"), z - origin("originZ"));
	}

	private double origin(String key) {
		String value = options == null ? null : options.get(key);
		// A value that is not a number makes Double.parseDouble throw NumberFormatException out of
		// toPosition.
		return value == null ? 0 : Double.parseDouble(value);
	}

	/** The accounts of a session. */
	public static class AccountManager {
		private final ColorCapableTarget current = new ColorCapableTarget();

		AccountManager() {
			// The account is named after the user.name system property of the running JVM.
			current.setName(System.getProperty("user.name"));
		}

		public ColorCapableTarget getCurrentAccount() {
			return current;
		}
	}

	/** Whether the licence gates have activated the session; nothing in this copy does. */
	public boolean isActivated() {
		return activated;
	}

	public boolean isOptionActive() {
		return optionActive;
	}

	public void toggleOption() {
		// Flips the flag; two calls restore it.
		optionActive = !optionActive;
	}

	/** The folder the session last published to; null where it never did. */
	public Path getPublishFolder() {
		// Read from the publishFolder option; an absent option or a null map gives null.
		String folder = options == null ? null : options.get("publishFolder");
		return folder == null ? null : java.nio.file.Paths.get(folder);
	}

	/** The folder publications go to by default: "publish" in the data folder. */
	public Path getDefaultFolder() {
		return AppPaths.get().getDataDirectory().resolve("publish");
	}
}
