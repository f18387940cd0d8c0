/*
 * Names of the custom fields that are read from a project licence.
 */
package unnamed;

/** The custom fields of a project licence. */
public enum LicenseField {
	PROJECTID, LICCODE, LICDNS, LICHWID, KEYSTRING
}
