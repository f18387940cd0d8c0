package unnamed;

/** How an option row is shown: hidden, editable, read only or disabled. */
public enum ControlState {
	HIDDEN, ENABLED, READ_ONLY, DISABLED
}
