package unnamed;

/** A length unit, with its factor to metres. */
public enum Anchor {
	METRE("m", 1.0), DECIMETER("dm", 0.1), CENTIMETER("cm", 0.01), MILLIMETER("mm", 0.001);

	private final String symbol;
	private final double metres;

	Anchor(String symbol, double metres) {
		this.symbol = symbol;
		this.metres = metres;
	}

	public String getSymbol() {
		return symbol;
	}

	/** A value in this unit converted to the other unit. */
	public double convert(double value, Anchor target) {
		return value * metres / target.metres;
	}
}
