/*
 * Holds the editable cache and import options as public mutable fields that the settings dialog
 * reads and writes directly. Fields without an initializer start as false, zero or the empty path,
 * and the others carry the defaults shown. maxImageWidth is a fixed limit of 16384 rather than a
 * field.
 */
package unnamed;

/** The cache and import options that {@link SettingsDialog} edits; the defaults are the dialog's. */
public class CacheSettings {

	public boolean disableAll;
	public boolean optionOn;
	public boolean secondOptionOn = true;
	public boolean pathOn = true;
	public String path = "";
	public boolean fourthOptionOn = true;
	public boolean plainOptionOn;
	public boolean trimOn;
	public boolean enabledOptionOn = true;
	public boolean darkOptionOn;
	public boolean hintedOptionOn;
	public boolean primaryOn = true;
	public boolean dependentOn;
	public boolean blueOptionOn;
	public boolean basicOptionOn;
	public boolean advancedOptionOn;
	public boolean specialOptionOn;
	public boolean pagingOn;
	public int pageSize = 512;
	public int maxSize = 8192;
	public boolean limitOn;
	public int limitValue = 74;
	public int level = 255;
	public boolean cacheOn = true;
	public boolean preloadOn = true;
	public int initialSize = 4096;
	public double rotation;

	/** The widest image that counts as an ordinary panorama; wider ones are large images. */
	public static int maxImageWidth() {
		return 16384;
	}
}
