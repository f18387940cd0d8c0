package unnamed;

/** A view node: a view that shows a region of a dataset and is drawn again when it is no longer up to date. */
public class AudioDevice {

	private Region region;
	private boolean upToDate;

	public AudioDevice(Region region) {
		this.region = region;
	}

	/** The site-area display named by the text, the default where none is. */
	public static SiteAreaDisplay parseSiteAreaDisplay(String text) {
		return Values.toEnum(SiteAreaDisplay.class, text, SiteAreaDisplay.DEFAULT);
	}

	public Region getRegion() {
		return region;
	}

	public boolean isUpToDate() {
		return upToDate;
	}

	public void setUpToDate(boolean upToDate) {
		this.upToDate = upToDate;
	}
}
