// Stand-in for the licence library's activation status (com.license4j): no registry serves it.
package com.license4j;

public enum ActivationStatus {
	ACTIVATION_COMPLETED, ACTIVATION_NOT_REQUIRED, ACTIVATION_REQUIRED, ACTIVATION_FAILED
}
