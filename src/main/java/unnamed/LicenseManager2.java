/*
 * Reads the licence key from the current settings' app info, giving null when there is no app
 * info.
 */
package unnamed;

/** Leftover flag accessor: the licence key of the running licence, read without side effects. */
public final class LicenseManager2 {

	private LicenseManager2() {
	}

	public static String getLicenseKey() {
		AppInfo info = Settings.current().getAppInfo();
		return info == null ? null : info.getLicenseKey();
	}
}
