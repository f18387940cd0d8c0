// Stand-in for the licence library's licence text (com.license4j): no registry serves it.
// It reads the id and the expiry date (yyyy-MM-dd) from the licence's fields "id" and "expires".
package com.license4j;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LicenseText {

	private final License license;

	LicenseText(License license) {
		this.license = license;
	}

	public long getLicenseID() {
		try {
			return Long.parseLong(String.valueOf(license.getProperty("id")).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public Date getLicenseExpireDate() {
		String expires = license.getProperty("expires");
		try {
			return expires == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(expires);
		} catch (ParseException e) {
			return null;
		}
	}
}
