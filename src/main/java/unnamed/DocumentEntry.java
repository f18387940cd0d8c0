/*
 * A mutable record of a stored document; Lombok generates getters for every field and setters for
 * the non-final ones. The id is a random UUID made per instance, and the path is fixed as a string
 * at construction.
 */
package unnamed;

import java.nio.file.Path;
import java.util.Date;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

/** A checked-in document of the document store: its file, who made and changed it, its notes and states. */
@Getter
@Setter
public class DocumentEntry {
	/**
	 * Every construction draws a new random id, so two entries for the same file never share an
	 * id.
	 */
	private final String id = UUID.randomUUID().toString();
	private final String filePath;
	private String name;
	private Date created;
	private String createdBy;
	private Date modified;
	private String modifiedBy;
	private Date updated;
	private String owner;
	private String group;
	private String version;
	private String headerName;
	private String notes = "";
	private String status = "";
	private String hash = "";
	private DocumentState documentState;
	/**
	 * fileState starts as NEW, while documentState starts as null until it is set.
	 */
	private FileState fileState = FileState.NEW;

	public DocumentEntry(Path file) {
		this.filePath = file.toString();
	}

	/**
	 * The overloads pick the state by argument type; a bare null argument is ambiguous at compile
	 * time unless it is cast.
	 */
	public void setState(DocumentState state) {
		documentState = state;
	}

	public void setState(FileState state) {
		fileState = state;
	}
}
