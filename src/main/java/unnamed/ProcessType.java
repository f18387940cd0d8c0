package unnamed;

/** The kinds of processing a session runs, each with an id and a label. */
public enum ProcessType {
	NULL, Subscriptions, ImportedFiles, trashBasket, ViewportObjects, AutoloadFiles, DacElements, ConnectedImports,
	ValidationProcess, PlanningImports, TagElements;

	public int getId() {
		return ordinal();
	}

	public String getLabel() {
		return Messages2.get("process." + name());
	}
}
