package unnamed;

/** The state of a detail view. */
public enum ViewState {
	NORMAL, HIDDEN
}
