/*
 * Pairs each look with the name shown to the user and the fully qualified class name used to load
 * it by name. The index given out and taken back is the ordinal, so the order of the constants
 * decides every index.
 */
package unnamed;

/** The looks the program offers: eight JTattoo themes and Nimbus, indexed in the order the theme lists show them. */
public enum LookAndFeelType {
	AERO("Aero", "com.jtattoo.plaf.aero.AeroLookAndFeel"),
	FAST("Fast", "com.jtattoo.plaf.fast.FastLookAndFeel"),
	MCWIN("McWin", "com.jtattoo.plaf.mcwin.McWinLookAndFeel"),
	ALUMINIUM("Aluminium", "com.jtattoo.plaf.aluminium.AluminiumLookAndFeel"),
	GRAPHITE("Graphite", "com.jtattoo.plaf.graphite.GraphiteLookAndFeel"),
	HIFI("HiFi", "com.jtattoo.plaf.hifi.HiFiLookAndFeel"),
	NOIRE("Noire", "com.jtattoo.plaf.noire.NoireLookAndFeel"),
	TEXTURE("Texture", "com.jtattoo.plaf.texture.TextureLookAndFeel"),
	NIMBUS("Nimbus", "javax.swing.plaf.nimbus.NimbusLookAndFeel");

	private final String displayName;
	private final String className;

	LookAndFeelType(String displayName, String className) {
		this.displayName = displayName;
		this.className = className;
	}

	/**
	 * The inverse of getIndex, e.g. byIndex(8) is NIMBUS; an index outside 0 to 8 throws
	 * ArrayIndexOutOfBoundsException, and values() builds a new array on each call.
	 */
	public static LookAndFeelType byIndex(int index) {
		return values()[index];
	}

	public int getIndex() {
		return ordinal();
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Fully qualified, so the look can be loaded by its name.
	 */
	public String getClassName() {
		return className;
	}

	/** The display name, which is how the chosen theme is stored and found again. */
	@Override
	public String toString() {
		return displayName;
	}
}
