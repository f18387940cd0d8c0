package unnamed;

/** A step of a path: its number, target, timing and texts, placed relative to the path's origin. */
public class Item2 extends BaseItem implements TreeNode {

	private final Folder path;
	private final Checks3 geo;
	private String number = "";
	private String title = "";
	private BaseItem target;
	private Timing timing;
	private String summary = "";
	private String details = "";
	private String comment;
	private float x;
	private float y;
	private float z;
	private float displayX;
	private float displayY;
	private float displayZ;

	public Item2(Folder path, Checks3 geo) {
		super("");
		this.path = path;
		this.geo = geo;
		this.target = path;
		this.timing = new Timing(null, 0L);
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		this.name = title;
	}

	public BaseItem getTarget() {
		return target;
	}

	public Timing getTiming() {
		return timing;
	}

	public void setTiming(Timing timing) {
		this.timing = timing;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setPosition(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** The step's offset from the path's origin. */
	public float[] getPosition() {
		return new float[] { x, y, z };
	}

	/** Recomputes the step's scene position from the path's origin. */
	public void updateTransform() {
		displayX = x + path.getMatrix().m03;
		displayY = y + path.getMatrix().m13;
		displayZ = z + path.getMatrix().m23;
	}

	/** Tells the repository to show the step again. */
	public void updateDisplay() {
		if (geo != null) {
			geo.refreshFolder(path);
		}
	}
}
