package unnamed;

/** The detail view of the selected node: shows values as fractions or decimals. */
public class DetailPanel {

	private static boolean fractionDisplay;

	public static boolean isFractionDisplay() {
		return fractionDisplay;
	}

	public static void setFractionDisplay(boolean fractions) {
		fractionDisplay = fractions;
	}
}
