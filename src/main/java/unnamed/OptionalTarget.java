/*
 * Stores a point record's fields and attributes. Lombok generates a getter for every field, and
 * setters only for the two dates. The context and session are fixed at construction and are null
 * after the no-argument constructor.
 */
package unnamed;

import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import geometry.Vector32;
import lombok.Getter;
import lombok.Setter;

/**
 * A second target that a chooser's selection is made for; with one, the chooser offers to select. Also a point record
 * that a tool task imports: its id, dates, position, memo, link, code and attributes, and the account that owns it.
 * Like {@link java.util.Properties}, the attributes take no null key.
 */
@Getter
public class OptionalTarget {

	private final AppContext3 context;
	private final Session session;
	@Setter
	private Date createdDate;
	@Setter
	private Date modifiedDate;
	private String id;
	private Vector32 position;
	private String memo;
	private Browser link;
	private String code;
	private ColorCapableTarget owner;
	/**
	 * A Hashtable throws on a null key or a null value, so setAttribute needs both to be non-null.
	 */
	private final Map<String, Object> attributes = new Hashtable<>();

	public OptionalTarget() {
		this(null, null);
	}

	public OptionalTarget(AppContext3 context, Session session) {
		this.context = context;
		this.session = session;
	}

	public void setId(String id, boolean notify) {
		this.id = id;
	}

	/** Places the record; the frame (may be null) is the one the position is given in. */
	public void setPosition(Vector32 position, Object frame, boolean notify) {
		this.position = position;
	}

	public void setMemo(String memo, boolean append, boolean notify) {
		// Appending joins the texts with no separator, so "ab" then "cd" gives "abcd"; when there
		// is no memo yet, appending just sets it.
		this.memo = append && this.memo != null ? this.memo + memo : memo;
	}

	public void setLink(Browser link, boolean notify) {
		this.link = link;
	}

	public void setCode(String code, boolean notify, boolean validate) {
		this.code = code;
	}

	public Object getAttribute(String key) {
		// A null key throws, and a key that was never set gives null.
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value, boolean notify) {
		attributes.put(key, value);
	}

	public void removeAttribute(String key, boolean notify) {
		attributes.remove(key);
	}

	/** Gives the record to an account, for the reason given (may be null). */
	public void setOwner(ColorCapableTarget owner, String reason) {
		this.owner = owner;
	}
}
