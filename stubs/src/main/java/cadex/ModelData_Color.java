/* Stand-in for the CAD Exchanger SDK (cadex), which no registry serves: a plain value holder with only the members the project calls. */
package cadex;

/** Stand-in: an RGBA colour, each component 0-255. */
public class ModelData_Color {

	private int r;
	private int g;
	private int b;
	private int a;

	public void Set(int red, int green, int blue, int alpha) {
		r = red;
		g = green;
		b = blue;
		a = alpha;
	}

	public int R() {
		return r;
	}

	public int G() {
		return g;
	}

	public int B() {
		return b;
	}

	public int A() {
		return a;
	}
}
