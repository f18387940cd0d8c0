/*
 * Holds a license4j License with its file and product kind, plus project fields that callers fill
 * in after reading them from the licence. isPasswordRequired combines the licence's own "password"
 * field with whether setPassword has been called.
 */
package unnamed;

import java.io.File;

import com.license4j.License;

/** A licence as the program keeps it: the library's licence, its file and the project fields read from it. */
public class LicenseInfo {

	private final ProductKind productKind;
	private final License license;
	private final File file;
	private String projectId;
	private boolean dynamic;
	private String hardwareIdentifier;
	private String hostName;
	private String keyString;
	/**
	 * Stays null until setPassword is called; isPasswordRequired reads it.
	 */
	private String password;

	public LicenseInfo(ProductKind productKind, License license, File file) {
		this.productKind = productKind;
		this.license = license;
		this.file = file;
	}

	public ProductKind getProductKind() {
		return productKind;
	}

	public License getLicense() {
		return license;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

	public String getHardwareIdentifier() {
		return hardwareIdentifier;
	}

	public void setHardwareIdentifier(String hardwareIdentifier) {
		this.hardwareIdentifier = hardwareIdentifier;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getKeyString() {
		return keyString;
	}

	public void setKeyString(String keyString) {
		this.keyString = keyString;
	}

	/** A password is required where the licence has a field "password" and none was given yet. */
	public boolean isPasswordRequired() {
		// For example, a licence with a "password" field gives true until setPassword is called
		// with a non-null value; setPassword(null) makes it true again, and a null licence always
		// gives false.
		return license != null && license.getProperty("password") != null && password == null;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
