/*
 * Carries the AppInfo and product code given to its constructor. Both are final and returned
 * exactly as stored, null included.
 */
package unnamed;

/** What the licence dialog works on: the licence of the running program and the code of its product. */
public class A0Host {

	private final AppInfo licenseManager;
	private final String productCode;

	public A0Host(AppInfo licenseManager, String productCode) {
		this.licenseManager = licenseManager;
		this.productCode = productCode;
	}

	public AppInfo getLicenseManager() {
		return licenseManager;
	}

	public String getProductCode() {
		return productCode;
	}
}
