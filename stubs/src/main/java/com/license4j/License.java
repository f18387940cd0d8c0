// Stand-in for the licence library's licence object (com.license4j): no registry serves it.
// It keeps the licence text's key=value lines as properties, but no licence ever validates:
// the status is always LICENSE_INVALID and the activation always ACTIVATION_REQUIRED.
package com.license4j;

import java.util.Properties;

public class License {

	private final Properties properties = new Properties();

	public License(String text) {
		if (text != null) {
			for (String line : text.split("\\R")) {
				int at = line.indexOf('=');
				if (at > 0) {
					properties.setProperty(line.substring(0, at).trim(), line.substring(at + 1).trim());
				}
			}
		}
	}

	public String getProperty(String name) {
		return properties.getProperty(name);
	}

	/** The licence's text fields; null where the text held none. */
	public LicenseText getLicenseText() {
		return properties.isEmpty() ? null : new LicenseText(this);
	}

	public ValidationStatus getValidationStatus() {
		return ValidationStatus.LICENSE_INVALID;
	}

	public ActivationStatus getActivationStatus() {
		return ActivationStatus.ACTIVATION_REQUIRED;
	}
}
