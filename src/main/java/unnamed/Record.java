package unnamed;

import java.util.Date;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

/** A document of the project (a capture with its source), as the record table stores it. */
@Getter
@Setter
public class Record {
	private String code;
	private String name;
	private String kind;
	private Date date = new Date();
	private Source source = new Source(null, null);
	private int count;
	private String description;
	private UUID identifier = UUID.randomUUID();
	private String notes;
	private String label;

	/** The source that owns the record. */
	public Source getOwner() {
		return source;
	}

	/** Where a record comes from: its id and its metadata. */
	public static class Source {
		private final String id;
		private final Metadata metadata;

		public Source(String id, Metadata metadata) {
			this.id = id;
			this.metadata = metadata;
		}

		public String getId() {
			return id;
		}

		public Metadata getMetadata() {
			return metadata;
		}
	}
}
