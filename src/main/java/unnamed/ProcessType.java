package unnamed;

/** The kinds of processing a target is made for; each has its preset of flags in {@link AppConfig2}. */
public enum ProcessType {
	NULL, Subscriptions, ImportedFiles, trashBasket, AutoloadFiles, DacElements, ConnectedImports, ValidationProcess,
	PlanningImports, TagElements, ViewportObjects;

	public String getName() {
		return name();
	}

	/** The group of targets this kind belongs to: its own name. */
	public String getCategory() {
		return name();
	}

	public int getId() {
		return ordinal();
	}

	public String getLabel() {
		return Messages.get(name());
	}
}
