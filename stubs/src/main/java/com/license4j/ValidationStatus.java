// Stand-in for the licence library's validation status (com.license4j): no registry serves it.
package com.license4j;

public enum ValidationStatus {
	LICENSE_VALID, LICENSE_INVALID, LICENSE_EXPIRED, MISMATCH_HARDWARE_ID
}
