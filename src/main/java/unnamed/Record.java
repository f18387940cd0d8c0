/*
 * Holds one project record as Lombok-generated bean properties with defaults, so a new record
 * already has a fresh identifier, a creation date, a placeholder source and a pose looking along
 * +z with +y up. Its texture is built from a folder or from nothing, and the slot checks ask that
 * texture.
 */
package unnamed;

import java.nio.file.Path;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import geometry.Matrix4;
import geometry.Vector3;
import geometry.Vector32;
import lombok.Getter;
import lombok.Setter;

/**
 * A document of the project: a capture with its source, its texture images and its pose (position, viewing
 * direction and up vector, rotation), as the record table and the viewers use it.
 */
@Getter
@Setter
public class Record {
	private String code;
	private String name;
	private String kind;
	private Date date = new Date();
	/**
	 * Placeholder source with no id and empty metadata, so a new record's owner is not null; the
	 * folder constructor keeps it when given null.
	 */
	private Source source = new Source(null, new Metadata(null, null, null));
	private int count;
	private String description;
	private UUID identifier = UUID.randomUUID();
	private String notes;
	private String label;
	private Texture texture;
	private Vector32 position = new Vector32();
	private Vector3 direction = new Vector3(0, 0, 1);
	private Vector3 up = new Vector3(0, 1, 0);
	private Matrix4 rotation = Arrays2.createMatrix();
	/**
	 * EnumMap limits keys to MetadataKey and iterates in enum order; the field is final, so Lombok
	 * gives it no setter, and getValue returns null for an unset key.
	 */
	private final Map<MetadataKey, Object> values = new EnumMap<>(MetadataKey.class);

	public Record() {
		texture = new Texture(null);
	}

	/** The record kept in a folder, its texture layers read from the folder's image files. */
	public Record(Path folder, Source source) {
		texture = new Texture(folder);
		// A path with no file name part, such as a file system root, uses the whole path text as
		// the name.
		name = folder.getFileName() == null ? folder.toString() : folder.getFileName().toString();
		if (source != null) {
			this.source = source;
		}
	}

	/** The source that owns the record. */
	public Source getOwner() {
		return source;
	}

	public Object getValue(MetadataKey key) {
		return values.get(key);
	}

	public boolean hasSlot(TextureSlot slot) {
		return texture.hasLayer(slot);
	}

	/** Whether the record can be shown in the slot. */
	public boolean supportsSlot(TextureSlot slot) {
		return hasSlot(slot);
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

		public String getDisplayName() {
			return metadata != null && metadata.getTitle() != null ? metadata.getTitle() : id;
		}
	}
}
