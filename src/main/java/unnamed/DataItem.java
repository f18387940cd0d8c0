package unnamed;

/** A coloured point in 3-D: a projected image pixel. */
public class DataItem {

	private final double x;
	private final double y;
	private final double z;
	private final int color;

	public DataItem(double x, double y, double z, int color) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.color = color;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/** The colour as packed RGB. */
	public int getColor() {
		return color;
	}
}
