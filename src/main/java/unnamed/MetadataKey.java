package unnamed;

/** Named values of a record beyond its fixed fields. */
public enum MetadataKey {
	RATING
}
