package unnamed;

/** How a view panel follows its model: by itself or on request. */
public enum PanelMode {
	AUTOMATIC, MANUAL
}
