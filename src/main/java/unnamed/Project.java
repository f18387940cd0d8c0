/*
 * A publishable project with getters and setters made by Lombok. Change tracking compares a
 * snapshot of the title, description, date, type and demo mode with the snapshot taken at the last
 * begin or commit.
 */
package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

/**
 * A project to publish: its publication data (title, description, date, type, demo mode), its state, its resource
 * files and where it was published. Changes are made between begin and commit; it has changes where its data differs
 * from the data at the last begin.
 */
@Getter
@Setter
public class Project {
	private String title = "";
	private String description = "";
	private Date date;
	private ProjectType type = ProjectType.NONE;
	private DemoMode demoMode = DemoMode.DISABLED;
	private ProjectState state = ProjectState.DESIGN;
	private Path publishPath;
	private Date compiled;
	private final List<Path> resources = new ArrayList<>();
	/**
	 * Initialized after the fields it copies, so the first baseline holds their defaults and a new
	 * project has no changes.
	 */
	private transient Object[] baseline = snapshot();

	private Object[] snapshot() {
		return new Object[] { title, description, date, type, demoMode };
	}

	public void beginChanges() {
		baseline = snapshot();
	}

	public void commitChanges() {
		baseline = snapshot();
	}

	public boolean hasChanges() {
		// Compares the elements with equals. State, paths, the compiled date and resources are
		// outside the snapshot, so changing them never counts as a change.
		return !java.util.Arrays.equals(baseline, snapshot());
	}

	/** Marks the project compiled now. */
	public void markCompiled() {
		compiled = new Date();
		state = ProjectState.COMPILED;
	}

	@Override
	public String toString() {
		return Objects.toString(title);
	}
}
