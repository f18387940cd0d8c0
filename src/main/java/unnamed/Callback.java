/*
 * Models a named container of schedule items that is also a repository folder, created with an
 * identity transform. addItem makes this the item's parent. onEntry takes entries from their
 * editor, records the one being edited and asks the repository to refresh. write joins the name,
 * the items and their bookings into one text with a separator and closes the writer.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import geometry.Matrix42;

/** A container of schedule items, with its calendar, lock and entries; a path of the repository as well. */
public class Callback extends Folder {

	private final ArrayList<Item3> items = new ArrayList<>();
	private final ArrayList<Entry> entries = new ArrayList<>();
	private final Calendar calendar = Calendar.getInstance();
	private boolean locked;
	/**
	 * The entry last passed to onEntry; getKind and getItem report it, and nothing here clears it.
	 */
	private Entry entry;

	public Callback(Checks3 geo, String name) {
		super(geo, name, "", 0L, identity());
	}

	private static Matrix42 identity() {
		Matrix42 matrix = new Matrix42();
		matrix.setIdentity();
		return matrix;
	}

	public boolean isLocked() {
		return locked;
	}

	public ArrayList<Item3> getItems() {
		return items;
	}

	/** Adds an item to this container and makes this its parent. */
	public Item3 addItem(Item3 item) {
		item.setParent(this);
		items.add(item);
		return item;
	}

	public ArrayList<BaseItem> getMembers() {
		// A new list on each call, so a caller can change it without touching the items.
		return new ArrayList<>(items);
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public String getTitle() {
		return name;
	}

	public ArrayList<Entry> getEntries() {
		return entries;
	}

	/** 1 while an entry is being edited (then {@link #getItem()} is that entry), else 0. */
	public int getKind() {
		return entry != null ? 1 : 0;
	}

	public Object getItem() {
		return entry;
	}

	/** Takes an entry created or edited in its editor window. */
	public void onEntry(Entry newEntry) {
		this.entry = newEntry;
		// Passing the same entry again only makes it current; it is not listed twice.
		if (!entries.contains(newEntry)) {
			entries.add(newEntry);
		}
		refresh();
	}

	/** Tells the repository that this container changed. */
	public void refresh() {
		// geo is the repository given to the constructor; when it is null the refresh is skipped.
		if (geo != null) {
			geo.refreshFolder(this);
		}
	}

	/** Writes this container and its items as one archive entry. */
	public void write(ArchiveWriter writer, String entryName, String separator, Object filter, boolean compact, Object progress)
			throws IOException {
		// With separator ";", a container "A" whose item "x" holds booking "b" from 10 to 20 gives
		// "A;x;b;10;20".
		StringBuilder text = new StringBuilder(name);
		for (Item3 item : items) {
			text.append(separator).append(item.getName());
			for (TimeRecord record : item.getBookings()) {
				text.append(separator).append(record.getName()).append(separator).append(record.getStartMillis())
						.append(separator).append(record.getEndMillis());
			}
		}
		writer.write(entryName, text.toString());
		// The writer is closed after the one entry it is given.
		writer.close();
	}
}
