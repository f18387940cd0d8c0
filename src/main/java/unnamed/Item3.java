/*
 * Holds one schedule item's live state for its Callback parent: four Calendar values, bookings,
 * child items, layers, reference links, selection, target and three property maps. Every list and
 * Calendar is created once, and its getter hands out that live object, so callers change the item
 * by changing what they get back. Time moves through reset and commit. reset copies the start time
 * into the current time, and commit copies the current time into the calendar, so a caller edits
 * currentTime between the two. The parent is set only through the package-private setParent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;

import geometry.Matrix4;

/** An item of the schedule: a member of a callback, with its bookings, times, selection and references. */
public class Item3 extends BaseItem {

	/**
	 * Returned by getParent, getOwner and getContainer alike; null until setParent is called.
	 */
	private Callback parent;
	private final ArrayList<TimeRecord> bookings = new ArrayList<>();
	/**
	 * All four Calendars start at the moment the item was created, since Calendar.getInstance
	 * gives the current time; reset and commit copy only the millisecond value between them, so
	 * they stay separate objects.
	 */
	private final Calendar calendar = Calendar.getInstance();
	private final Calendar currentTime = Calendar.getInstance();
	private final Calendar startTime = Calendar.getInstance();
	private final Calendar endTime = Calendar.getInstance();
	private Selection selection;
	private BaseItem target;
	private final Geometry geometry = new Geometry();
	private final ArrayList<Item3> children = new ArrayList<>();
	private final ArrayList<Layer> layers = new ArrayList<>();
	private final SliderSet sliderSet = new SliderSet();
	private final ArrayList<BaseItem> references = new ArrayList<>();
	private final ArrayList<Item3> referrers = new ArrayList<>();
	/**
	 * Can be replaced through setPropertyMap, unlike properties and attributes, which are final
	 * and are read by key through getProperty and getAttribute.
	 */
	private PropertyMap propertyMap = new PropertyMap();
	private final PropertyMap properties = new PropertyMap();
	private final PropertyMap attributes = new PropertyMap();
	private final String id;
	private ItemGroup category;
	private String description = "";
	private String state = "";

	public Item3(String id, String name) {
		super(name);
		this.id = id;
		// Starts with one default Layer, so getLayers is never empty for a new item.
		layers.add(new Layer());
	}

	public Object getParent() {
		return parent;
	}

	public Object getOwner() {
		return parent;
	}

	public Callback getContainer() {
		return parent;
	}

	void setParent(Callback parent) {
		this.parent = parent;
	}

	public ArrayList<TimeRecord> getBookings() {
		return bookings;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public Calendar getCurrentTime() {
		return currentTime;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public Selection getSelection() {
		return selection;
	}

	public void setSelection(Selection selection) {
		this.selection = selection;
	}

	public BaseItem getTarget() {
		return target;
	}

	public void setTarget(BaseItem target) {
		this.target = target;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public ArrayList<Item3> getChildren() {
		return children;
	}

	public ArrayList<Layer> getLayers() {
		return layers;
	}

	public SliderSet getSliderSet() {
		return sliderSet;
	}

	public ArrayList<BaseItem> getReferences() {
		return references;
	}

	public void addReference(Item3 reference) {
		// Keeps each reference once, judged by equals, so adding the same item twice leaves one
		// entry; the parameter is an Item3 though the list holds BaseItem.
		if (!references.contains(reference)) {
			references.add(reference);
		}
	}

	public ArrayList<Item3> getReferrers() {
		return referrers;
	}

	public PropertyMap getPropertyMap() {
		return propertyMap;
	}

	public void setPropertyMap(PropertyMap propertyMap) {
		this.propertyMap = propertyMap;
	}

	/** Puts the item back at its start time. */
	public void reset() {
		// Only the time value is copied; startTime itself is left unchanged, so reset can be
		// repeated.
		currentTime.setTimeInMillis(startTime.getTimeInMillis());
	}

	/** Takes the current time as the item's time. */
	public void commit() {
		calendar.setTimeInMillis(currentTime.getTimeInMillis());
	}

	public String getId() {
		return id;
	}

	public ItemGroup getCategory() {
		return category;
	}

	public void setCategory(ItemGroup category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	/** Where the item is placed. */
	public static class Geometry {

		private final Matrix4 matrix = new Matrix4();

		Geometry() {
			// With the identity matrix, a new item is placed with no translation, rotation or
			// scale until the matrix is changed.
			matrix.setIdentity();
		}

		public Matrix4 getMatrix() {
			return matrix;
		}
	}
}
