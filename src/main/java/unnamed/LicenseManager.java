/*
 * Checks a license file in the application directory and decides whether the application counts as
 * activated. The first constructor finds the file with findLicenseFile, reads it through
 * loadLicense into a LicenseInfo, and then runs checks in a fixed order: project id, expiry date
 * present, validation status, days left, disk serial, host name and password. The first check that
 * fails shows an error dialog and returns, so activated stays false. All user-facing text comes
 * from the messages table, which the static block fills before any other static field reads it.
 */
package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import annotations.Nullable;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseManager {
	/**
	 * Seven-entry pattern applied by character position within a chunk (index i % 7), combined
	 * with each call's key.
	 */
	private static final int[] MASK = {69, 95, 70, 102, 31, 30, 79};

	private final static String[] messages;

	static {
		// Must stay above licenseFileFilter, because static fields initialize in textual order and
		// that field reads messages.
		String[] table = new String[47];
		int count = decodeTable(table, 0, "", 2, 83);
		// Starts at the count returned by the first call, so the second batch of entries follows
		// the first without overlap.
		decodeTable(table, count, "", 57, 21);
		messages = table;
	}

	/**
	 * Decodes the chunks of the given text into the table. The char that
	 * follows each chunk holds the length of the next chunk.
	 */
	private static int decodeTable(String[] table, int count, String data, int firstLength, int key) {
		// Each character is XORed with key ^ MASK[i % 7], where i restarts at zero for every
		// chunk. The return value is the next free index in the table.
		int length = firstLength;
		int pos = 0;
		while (data.length() > 0) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] = (char) (chars[i] ^ (key ^ MASK[i % 7]));
			table[count++] = new String(chars).intern();
			pos += length;
			// After a chunk, the next character is a length prefix, not data, so pos skips past
			// it.
			if (pos >= data.length())
				return count;
			length = data.charAt(pos++);
		}
		return count;
	}

	private final long lifetimeDays = 10L; // notice expiration so many days
											// before it expires.
	private static final ProductKind productType = ProductKind.MYSURVEYPROJECT;
	public static final boolean testMode = false;

	/**
	 * Becomes true only at the very end of the checking constructor, or straight away when the
	 * package needs no license.
	 */
	private boolean activated = false;

	public boolean isActivated() {
		return activated;
	}

	private void setActivated(boolean activated) {
		this.activated = activated;
	}

	private LicenseInfo license;

	public LicenseInfo getLicense() {
		return license;
	}

	public void setLicense(LicenseInfo license) {
		this.license = license;
	}

	/**
	 * File filter built from table entry 43 and used by findLicenseFile to pick candidate license
	 * files.
	 */
	public static final FileTypeBase licenseFileFilter = new FileType(messages[43]);

	/**
	 * Checks for the presence of a valid license in the application directory.
	 * If no valid license is found, an error dialog is displayed and the
	 * manager stays not activated.
	 */
	public LicenseManager(Window parent, PathNormalizer disk, PackageInfo appInfo) {
		// A throwaway frame gives the dialogs an owner when no parent window is passed.
		if(parent == null)
			parent = new JFrame();
		setActivated(false);
		// When no license is required, every check is skipped and the manager activates directly.
		if (appInfo.isLicenseRequired()) {
			File rootDirectory = null;

			Path appDir = appInfo.getAppDirectory();
			rootDirectory = appDir.toFile();
			File licenseFile = findLicenseFile(rootDirectory);

			if (licenseFile == null) {
				JOptionPane.showMessageDialog
				(parent, messages[44] + messages[28] + appDir + messages[32] + messages[12],
						messages[10],JOptionPane.ERROR_MESSAGE, Defaults.getIcon());
				return;
			}

			// loadLicense shows its own dialog on failure and returns null, so this method just
			// stops.
			license = loadLicense(parent, licenseFile);

			LicenseInfo lic = license;
			//<editor-fold defaultstate="collapsed" desc="License checks...">
			if (lic == null || license == null) {
				return;
			}

			String cd = lic.getProjectId();
			if (cd == null ||
				!cd.equals(appInfo.getProjectId())) {
				String message = messages[7] + messages[6];
				
				if (cd == null) {
					message += messages[17];
				}
				else {
					message += cd + messages[15];
				}
				JOptionPane.showMessageDialog
					(parent, message,
					messages[8],JOptionPane.ERROR_MESSAGE, Defaults.getIcon());

				return;
			}

			License lf = lic.getLicense();

			if (lf.getLicenseText() == null ||
				lf.getLicenseText().getLicenseExpireDate() == null) {
				JOptionPane.showMessageDialog
					(parent, messages[19] + messages[45],
					messages[23],JOptionPane.ERROR_MESSAGE, Defaults.getIcon());
				return;
			}

			long licenseID = lf.getLicenseText().getLicenseID();

			ValidationStatus status = lf.getValidationStatus();
			if (!status.equals(ValidationStatus.LICENSE_VALID)) {
				String message = messages[1] + licenseID + messages[4] + messages[15] + messages[15] + messages[40];
				JOptionPane.showMessageDialog
					(parent, message,
					messages[9],JOptionPane.ERROR_MESSAGE, Defaults.getIcon());
				return;
			}

			Date today = new Date();
			Date expirationDate = lf.getLicenseText().getLicenseExpireDate();
			// Worked example: 36 hours left gives ceil(1.5) = 2 days, so a warning appears and
			// checking continues.
			int dayes = daysBetween(today, expirationDate);

			// From 0 to lifetimeDays days left, only a warning is shown. A negative count means
			// the license has expired, which is an error and stops activation.
			if (dayes <= lifetimeDays) {
				if (dayes >= 0) {
					String message = messages[24] + licenseID + messages[38] + messages[15] + messages[15];
					if (dayes == 1)
						message += messages[22];
					else
						message += (messages[2] + dayes + messages[39] + messages[15]);

					JOptionPane.showMessageDialog
						(parent, message,
						messages[37],JOptionPane.WARNING_MESSAGE, Defaults.getIcon());
				} else {
					String message = messages[21] + licenseID + messages[46] + messages[15] + messages[15] + messages[27];
					JOptionPane.showMessageDialog
						(parent, message,
						messages[13],JOptionPane.ERROR_MESSAGE, Defaults.getIcon());
					return;
				}
			}

			String deviceID = lic.getHardwareIdentifier();
			boolean checkDevice = true;
			// The hardware check is skipped when the license has no identifier, an empty one, or
			// one equal to table entry 5.
			if (deviceID == null ||
				deviceID.equals("") ||
				deviceID.equals(messages[5]))
				checkDevice = false;

			if (checkDevice) {
				deviceID = appInfo.getDriveName().substring(0, 2);
				// The serial of the drive in appInfo decides the result. A null serial (a skipped
				// disk or a read error) counts as a mismatch.
				deviceID = getDiskSerial(appInfo.getDrivePath());
				if (deviceID == null ||
					!lic.getHardwareIdentifier().equals(deviceID)) {
					String message = messages[34];
					JOptionPane.showMessageDialog
						(parent, message + messages[29],
						messages[11],JOptionPane.ERROR_MESSAGE, Defaults.getIcon());
					return;
				}
			}

			checkDevice = true;
			deviceID = lic.getHostName();
			if (deviceID == null ||
				deviceID.equals("") ||
				deviceID.equals(messages[25]))
				checkDevice = false;

			if (checkDevice) {
				// Host names are compared ignoring case. A null local name becomes "", so it fails
				// whenever the license names a host.
				String localDevID = disk.getHostName();

				if (localDevID == null)
					localDevID = "";

				if (!lic.getHostName().equalsIgnoreCase(localDevID)) {
					String message = messages[18];
					JOptionPane.showMessageDialog
						(parent, message + messages[35],
						messages[3],JOptionPane.ERROR_MESSAGE, Defaults.getIcon());
					return;
				}
			}

			if (lic.isPasswordRequired()) {
				PasswordDialog pd = new PasswordDialog(parent);
				String licenseText = pd.promptPassword();
				// A cancelled (null) or empty password leaves the manager not activated.
				if (licenseText == null || licenseText.equals(""))
					return;
				lic.setPassword(licenseText);
			}
			//</editor-fold>
		}

		setActivated(true);
	}

	/**
	 * Only loads the license. No checks run and activated stays false.
	 */
	public LicenseManager(File licenseFile) {
		license = loadLicense(null, licenseFile);
	}

	/**
	 * Gets the number days between two dates.
	 * @param firstDate
	 * @param secondDate
	 * @return the days from firstDate to secondDate, rounded up
	 */
	public int daysBetween(Date firstDate, Date secondDate) {
		// Example: 12 hours after expiry, diff / 86400000 = -0.5, which ceil turns into 0. The
		// constructor treats that as the last day, not as expired.
		long diff = secondDate.getTime() - firstDate.getTime();
		return (int)Math.ceil((double)diff / 86400000);
	}

	static File findLicenseFile(File rootDirectory) {
		// Returns the first entry of the list AppPaths gives back, or null when nothing matches
		// the filter.
		List<File> fileList = AppPaths.listFiles(rootDirectory, licenseFileFilter, false);
		File ret;

		if (fileList.isEmpty())
			ret = null;
		else
			ret = fileList.get(0);

		return ret;
	}

	/**
	 * Loads a license from the specified license file.
	 *
	 * @param parent Parent used for dialog
	 * @param licenseFile License file to load.
	 * @return the loaded license, or null if it could not be loaded or is not activated
	 */
	public static LicenseInfo loadLicense(Component parent, File licenseFile) {
		LicenseInfo li = null;
		License lf = null;
		// Default status text, used in the error message when no License object could be built
		// from the file.
		String activationStatus = messages[36];
		String deviceID = null;
		String datetime = null;
		if (licenseFile != null) {
			try {
				String licStr = FileUtils.readFileToString(licenseFile);
				lf = new LicenseFile(licStr, productType).getLicense();
				if (lf != null) {
					activationStatus = lf.getActivationStatus().toString();
				}
				// Only completed activation or activation not required passes. Any other status
				// shows a dialog with the status text and returns null.
				if (!activationStatus.equals(ActivationStatus.ACTIVATION_COMPLETED.toString()) &&
					!activationStatus.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED.toString())) {
					JOptionPane.showMessageDialog
						(parent, messages[20] + activationStatus + messages[0],
						messages[42],JOptionPane.ERROR_MESSAGE);
					return null;
				}
			} catch (IOException ex) {
				JOptionPane.showMessageDialog
					(parent, messages[41],
					messages[14],JOptionPane.ERROR_MESSAGE);
				return null;
			} catch (Exception ex) {
				// Any other failure while parsing is reported with Log.describe and also yields
				// null.
				JOptionPane.showMessageDialog
					(parent, messages[30] + Log.describe(ex),
					messages[16],JOptionPane.ERROR_MESSAGE);
				return null;
			}
		}

		// The fields are copied into the LicenseInfo before release is called on the License
		// object below.
		String id = LicenseFile.getProperty(lf, LicenseField.PROJECTID.name());
		String dynamic = LicenseFile.getProperty(lf, LicenseField.LICCODE.name());
		String ip = LicenseFile.getProperty(lf, LicenseField.LICDNS.name());
		deviceID = LicenseFile.getProperty(lf, LicenseField.LICHWID.name());
		datetime = LicenseFile.getProperty(lf, LicenseField.KEYSTRING.name());
		ValidationStatus status = lf.getValidationStatus();
		String statusstr = status.toString();

		if (lf.getLicenseText() != null) {
			li = new LicenseInfo(productType, lf, licenseFile);
			li.setProjectId(id);
			// The dynamic flag is true when LICCODE matches either table entry 33 or 26, ignoring
			// case.
			li.setDynamic(dynamic.equalsIgnoreCase(messages[33]) ||
					 dynamic.equalsIgnoreCase(messages[26]));
			if (deviceID != null)
				li.setHardwareIdentifier(deviceID);

			if (ip != null)
				li.setHostName(ip);

			datetime = pad(datetime);
			li.setKeyString(datetime);
		}

		LicenseFile.release(lf, false);

		return li;
	}

	public static String pad(String a) {
		if(a == null)
			return null;
		while (a.length() < 44) {
			StringBuilder sb = new StringBuilder();
			sb.append(a);
			sb.append("");
			a = sb.toString();
		}
		return a;
	}

	@Nullable
	public static String getDiskSerial(Path disk) {
		String ret = null;
		try {
			if(!DiskUtil.shouldSkip(disk)) {
				FileStore fs = Files.getFileStore(disk.getRoot());
				if(fs == null)
					return null;
				String serial = fs.getAttribute(messages[31]).toString();
				if(serial == null)
					return null;
				// parseInt throws NumberFormatException on non-numeric text, and this method does
				// not catch it, so it reaches the caller.
				int dec = Integer.parseInt(serial.trim());
				ret = Integer.toHexString(dec).toUpperCase();
				if(ret != null)
					while(ret.length() < 8)
						ret = "0" + ret;
			}
		} catch (IOException ex) {
			// An IOException is logged and the method returns null, which the constructor treats
			// as a device mismatch.
			Log.logger.error(ex);
		}
		
		return ret;
	}
}
