/*
 * Wraps one product licence read through the licence library. Every way in (constructor text,
 * applyLicenseKey, loadLicenseFile) goes through read, which parses the text, stores the
 * LicenseInfo and derives the edition, provider and error message. The state queries come from the
 * library's validation and activation status of that licence and answer false or empty while none
 * is loaded. errorMessage is overwritten by each read, activation and deactivation, so it
 * describes the last of them. The static value is shared by all instances.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;

import com.license4j.Activation;
import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

/**
 * The program's licence facade: the licence of a product, read from a licence text or file through the licence
 * library, its state (loaded, valid, activated, active), provider and edition, and the actions on it (apply a
 * key, load a file, activate and deactivate online). The checks are the library's: no key, text or file passes
 * them here without the library's consent.
 */
public class AppInfo {

	/**
	 * Static, so all instances share it; getValue and getKey both return it.
	 */
	private static String value;

	private final Settings settings;
	private final ProductKind kind;
	private LicenseInfo licenseInfo;
	/**
	 * Stays UNDEFINED until a licence names a known edition or setMode is called;
	 * requiresModeSelection tests for it.
	 */
	private EdfMode mode = EdfMode.UNDEFINED;
	/**
	 * read only ever switches this to the other provider, so that provider sticks after a later
	 * licence without the property.
	 */
	private ProviderType provider = ProviderType.LICENSE4J;
	/**
	 * While false, activate and deactivate refuse without calling the library.
	 */
	private boolean online = true;
	private String errorMessage;
	private String fileError;

	/** The licence of the application in a licence text. */
	public AppInfo(Settings settings, String text) {
		this(settings, ProductKind.MYSURVEYAPPLICATION, text);
	}

	/** The licence of a product, with no licence text yet. */
	public AppInfo(Settings settings, ProductKind kind) {
		this(settings, kind, null);
	}

	/** The licence of a product in a licence text. */
	public AppInfo(Settings settings, ProductKind kind, String text) {
		this.settings = settings;
		this.kind = kind;
		// Null or blank text reads nothing: isLoaded stays false and errorMessage stays null.
		if (text != null && !text.trim().isEmpty()) {
			read(text, null);
		}
	}

	/** Leftover flag value: it only holds what it is given. */
	public static String getValue() {
		return value;
	}

	public static void setValue(String newValue) {
		value = newValue;
	}

	/** Leftover flag accessor: its callers ignore the result. */
	public static String getKey() {
		return value;
	}

	private boolean read(String text, File file) {
		License license = new LicenseFile(text, kind).getLicense();
		// An unreadable text leaves licenseInfo as it was, so an earlier licence stays loaded and
		// only the message changes.
		if (license.getLicenseText() == null) {
			errorMessage = Messages2.get("license.unreadable");
			return false;
		}
		licenseInfo = new LicenseInfo(kind, license, file);
		// Project id and key string come from licence properties named after the LicenseField
		// constants.
		licenseInfo.setProjectId(LicenseFile.getProperty(license, LicenseField.PROJECTID.name()));
		licenseInfo.setKeyString(LicenseFile.getProperty(license, LicenseField.KEYSTRING.name()));
		String edition = license.getProperty("edition");
		if (edition != null) {
			try {
				// valueOf needs the exact constant name, case included; an unknown name gives
				// UNDEFINED, and a licence without an edition keeps the mode that was set before.
				mode = EdfMode.valueOf(edition);
			} catch (IllegalArgumentException e) {
				mode = EdfMode.UNDEFINED;
			}
		}
		if ("CRYPTLEX".equals(license.getProperty("provider"))) {
			provider = ProviderType.CRYPTLEX;
		}
		// Returns true even for an invalid licence: true means the text was read, and invalidity
		// shows only in errorMessage.
		errorMessage = isLicenseValid() ? null : Messages2.get("license.invalid");
		return true;
	}

	private License license() {
		return licenseInfo == null ? null : licenseInfo.getLicense();
	}

	// state

	/** Whether a licence text was read. */
	public boolean isLoaded() {
		return licenseInfo != null;
	}

	public boolean hasLicense() {
		return isLoaded();
	}

	/** Whether the library validates the licence. */
	public boolean isLicenseValid() {
		return license() != null && license().getValidationStatus() == ValidationStatus.LICENSE_VALID;
	}

	public boolean isLicenseActivated() {
		return license() != null && license().getActivationStatus() == ActivationStatus.ACTIVATION_COMPLETED;
	}

	public boolean isActivationNotNeeded() {
		return license() != null && license().getActivationStatus() == ActivationStatus.ACTIVATION_NOT_REQUIRED;
	}

	/** Whether the licence lets the program run: valid and activated, or valid without activation. */
	public boolean isActive() {
		// For example, a valid licence whose status is activation-not-required is active, while a
		// valid one that is still awaiting activation is not.
		return isLicenseValid() && (isLicenseActivated() || isActivationNotNeeded());
	}

	/** The dialog shows unless the licence is active. */
	public boolean shouldShowDialog() {
		return !isActive();
	}

	public LicenseInfo getLicenseInfo() {
		return licenseInfo;
	}

	public ProviderType getProviderType() {
		return provider;
	}

	public ProviderType getProvider() {
		return getProviderType();
	}

	public EdfMode getMode() {
		return mode;
	}

	public void setMode(EdfMode mode) {
		this.mode = mode;
	}

	public EdfMode getEdition() {
		return mode;
	}

	/** Whether the user must choose the edition: the licence grants one and none is chosen yet. */
	public boolean requiresModeSelection() {
		// An invalid licence never asks for an edition, whatever the mode.
		return isLicenseValid() && mode == EdfMode.UNDEFINED;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	/** Lets go of the licence at the end of a run. */
	public void release() {
		LicenseFile.release(license(), false);
	}

	// texts

	public String getAppName() {
		return Messages2.get("app.name");
	}

	public String getProductName() {
		return kind.name();
	}

	public String getProductTitle() {
		// The application name and the product version joined by one space.
		return getAppName() + " " + Config.getProductVersion();
	}

	public String getLicenseKey() {
		// Null while no licence is loaded, so getSummary then shows the text "null" on its key
		// line.
		return licenseInfo == null ? null : licenseInfo.getKeyString();
	}

	public String getLicenseMessage() {
		return Messages2.get(isActive() ? "license.active" : "license.inactive");
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean hasAdditionalMessage() {
		return getTrialMessage() != null;
	}

	public String getActivationInfo() {
		// The library's activation status by its constant name, or "" with no licence.
		return license() == null ? "" : String.valueOf(license().getActivationStatus());
	}

	public String getStatusText() {
		return license() == null ? Messages2.get("license.none") : String.valueOf(license().getValidationStatus());
	}

	public boolean isStatusError() {
		return !isLicenseValid();
	}

	public String getUserInfo(UserInfoKey key) {
		// Reads the property named after the key's constant; a missing property gives the text
		// "null" through String.valueOf.
		return license() == null ? "" : String.valueOf(license().getProperty(key.name()));
	}

	public String formatDate(Date date) {
		// Medium date style in the default locale; a null date gives "-".
		return date == null ? "-" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
	}

	/** The trial notice, or null where the program does not run as a trial. */
	public static String getTrialMessage() {
		// Static and independent of the licence: only the EVAL feature decides.
		return Feature.EVAL.isEnabled() ? Messages2.get("license.trial") : null;
	}

	/** The licence in a few lines: product, key, state. */
	public String getSummary() {
		return getProductTitle() + "\n" + getLicenseKey() + "\n" + getStatusText();
	}

	/** The licence's fields, one a line. */
	public String getDetails() {
		// Three lines (project, host, hardware), or "" while nothing is loaded.
		return licenseInfo == null ? "" : "project=" + licenseInfo.getProjectId() + "\nhost=" + licenseInfo.getHostName()
				+ "\nhardware=" + licenseInfo.getHardwareIdentifier();
	}

	/** One field of the licence as a line, for the list dialogs. */
	public String getEntry(String field) {
		// With no licence the line still carries the field name, followed by an empty value.
		return field + ": " + (license() == null ? "" : String.valueOf(license().getProperty(field)));
	}

	/** The support address that the build data state ({@link Config}), else null: the program has none of its own. */
	public URL getSupportUrl(boolean registered) {
		String address = Config.getSupportAddress();
		try {
			// A malformed address gives null, just as a missing one does.
			return address == null ? null : new URL(address);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/** The system information the support needs: environment, licence summary and, for a registered user, details. */
	public String getSystemInfo(boolean registered) {
		// Environment, environment details and the summary come always; the licence details are
		// appended only for a registered user.
		return Config.getEnvironment() + "\n" + Config.getEnvironmentDetails() + "\n" + getSummary()
				+ (registered ? "\n" + getDetails() : "");
	}

	// actions

	public boolean usesPlainButtonText() {
		return provider == ProviderType.CRYPTLEX;
	}

	public boolean isManualActivationAllowed() {
		// Allowed as soon as a text was read, even when the library finds it invalid.
		return isLoaded();
	}

	public boolean isManualDeactivationAllowed() {
		return isLicenseActivated();
	}

	public boolean isFileActionAllowed() {
		return true;
	}

	/** Applies a licence key: the key is read as a licence text; true where the library then validates it. */
	public boolean applyLicenseKey(String key) {
		// A blank key sets the message and leaves any loaded licence untouched.
		if (key == null || key.trim().isEmpty()) {
			errorMessage = Messages2.get("license.nokey");
			return false;
		}
		// read's own result is not used; the answer comes from whichever licence is loaded
		// afterwards.
		read(key, null);
		return isLicenseValid();
	}

	/**
	 * The licence file in the project folder, found as the licence manager finds one (by its licence file filter); null
	 * where there is none. None is made with {@code create}: a licence file has no name but the filter's.
	 */
	public File getLicenseFile(boolean create) {
		// Searches the home folder when there are no settings, else the settings' project path.
		return LicenseManager.findLicenseFile((settings == null ? AppPaths.getHome() : settings.getProjectPath()).toFile());
	}

	/** Loads a licence file; the error stays in {@link #getFileError()}. */
	public void loadLicenseFile(File file) {
		try {
			// The file is decoded as UTF-8; fileError is null after a successful read even when
			// the licence proves invalid, and that case appears only in errorMessage.
			fileError = read(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), file) ? null
					: errorMessage;
		} catch (IOException e) {
			// An I/O failure sets only fileError; errorMessage keeps its earlier value.
			fileError = e.getMessage();
		}
	}

	public String getFileError() {
		return fileError;
	}

	/** Activates the licence online with the licence server; true where it is activated. */
	public boolean activate() {
		// Being offline and having no licence give the same message.
		if (!online || license() == null) {
			errorMessage = Messages2.get("license.offline");
			return false;
		}
		// Only a completed activation counts; any other status the library returns sets the
		// refusal message.
		boolean done = Activation.activate(license()) == ActivationStatus.ACTIVATION_COMPLETED;
		errorMessage = done ? null : Messages2.get("license.activation.refused");
		return done;
	}

	/** Deactivates the licence online; true where it is deactivated. */
	public boolean deactivate() {
		// Short-circuits: offline or without a licence the library is not called and the refusal
		// message is set.
		boolean done = online && license() != null && Activation.deactivate(license());
		errorMessage = done ? null : Messages2.get("license.deactivation.refused");
		return done;
	}
}
