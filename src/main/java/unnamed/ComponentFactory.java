package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Makes the targets (documents of a process type) of a session. */
public class ComponentFactory {

	private final List<ColorCapableTarget> targets = new ArrayList<>();

	public ColorCapableTarget createTarget(String name, String category, long id, PropertyMap flags) {
		ColorCapableTarget target = new ColorCapableTarget(this, name, category, id, flags);
		targets.add(target);
		return target;
	}

	public List<ColorCapableTarget> getTargets() {
		return targets;
	}

	/** The target activated last, or null. */
	public ColorCapableTarget getActiveTarget() {
		for (ColorCapableTarget target : targets) {
			if (target.isActive()) {
				return target;
			}
		}
		return null;
	}

	void deactivateAll() {
		for (ColorCapableTarget target : targets) {
			target.setActive(false);
		}
	}
}
