/*
 * Central repository of a schedule project: it holds the callbacks, folders, groups, tab data
 * sources, open dialogs, overview rows and the current date, and it notifies StepObservers.
 * Changes to callbacks or items rebuild the callback table source from the locations list.
 * refreshFolder, select, fireTick and fireStart send TickEvents stamped with the current date to a
 * copy of the observer list. fireTick and fireStart set that date from the tick before the
 * observers run, so observers read the new time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The schedule repository that the main window dispatches to: the callbacks (locations) with their items,
 * the paths, the entry groups, the data sources of the main window's tabs, the open item and path dialogs,
 * the overview rows, the current simulated date and the observers of the clock.
 */
public class Checks3 {

	/**
	 * Null when built with the no-argument constructor; getCatalog then returns null.
	 */
	private final AppContext4 context;
	private final ArrayList<StepObserver> observers = new ArrayList<>();
	/**
	 * The callbacks in display order; getCallbacks and getLocations return this same list, so a
	 * change made through either is seen by both.
	 */
	private final ArrayList<Callback> locations = new ArrayList<>();
	private final ArrayList<Folder> folders = new ArrayList<>();
	private final ArrayList<ItemGroup> groups = new ArrayList<>();
	/**
	 * The registered sources, each held at most once; only the register methods add to it.
	 */
	private final ArrayList<CallTableSource> sources = new ArrayList<>();
	private final CallTableSource callTableSource = new CallTableSource();
	private final UnitSource unitSource = new UnitSource();
	private final BuildingSource buildingSource = new BuildingSource();
	private final ResearchSource researchSource = new ResearchSource();
	private final QuestSource questSource = new QuestSource();
	private final ItemSource itemSource = new ItemSource();
	private final SkillSource skillSource = new SkillSource();
	private final MarketSource marketSource = new MarketSource();
	private final ArtifactSource artifactSource = new ArtifactSource();
	private final ArrayList<PathEditDialog> pathDialogs = new ArrayList<>();
	private final ArrayList<ItemEditDialog> itemDialogs = new ArrayList<>();
	private final ArrayList<BaseItem> overviewRows = new ArrayList<>();
	private final Colorizer colorizer = new Colorizer();
	private final Editor editor = new Editor();
	/**
	 * Shared by all events: each event gets its millisecond value at the moment the event is made,
	 * and getCurrentDate returns the live object.
	 */
	private final Calendar currentDate = Calendar.getInstance();
	private boolean toggled;
	/**
	 * The callback last selected, loaded or set; removeCallback clears it when that callback is
	 * removed.
	 */
	private Callback activeEntry;
	private final ArrayList<Scene> tracks = new ArrayList<>();
	private final ArrayList<Selection> objects = new ArrayList<>();

	/** A project with no context: its pose tracks and scene objects only. */
	public Checks3() {
		this(null);
	}

	public Checks3(AppContext4 context) {
		this.context = context;
	}

	public ArrayList<Scene> getTracks() {
		return tracks;
	}

	public ArrayList<Selection> getObjects() {
		return objects;
	}

	/** The project's folders (the callbacks), as {@link #getLocations()}. */
	public ArrayList<Callback> getCallbacks() {
		return locations;
	}

	public void addTrack(Scene track) {
		tracks.add(track);
	}

	/** Puts the track in the place of the project's track with the same index. */
	public void updateTrack(Scene track) {
		for (int i = 0; i < tracks.size(); i++) {
			// Tracks are matched by index and the first match is replaced; a track whose index is
			// not present yet is appended.
			if (tracks.get(i).getIndex() == track.getIndex()) {
				tracks.set(i, track);
				return;
			}
		}
		tracks.add(track);
	}

	public AppContext3 getCatalog() {
		return context;
	}

	// ---- observers and the clock

	public void addObserver(StepObserver observer) {
		// Adding an observer twice has no effect, so each observer is called once per event.
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	/** Takes the tick's time as the current date and sends the tick to the observers. */
	public void fireTick(TickEvent tick) {
		currentDate.setTimeInMillis(tick.getTime());
		// The loop runs over a copy, so an observer may add observers during the call; those added
		// are called from the next event on.
		for (StepObserver observer : new ArrayList<>(observers)) {
			observer.onClockTick(tick);
		}
	}

	public void fireStart(TickEvent tick) {
		currentDate.setTimeInMillis(tick.getTime());
		for (StepObserver observer : new ArrayList<>(observers)) {
			observer.onClockStart(tick);
		}
	}

	public Calendar getCurrentDate() {
		return currentDate;
	}

	// ---- the data sources of the tabs

	public CallTableSource getCallTableSource() {
		return callTableSource;
	}

	public UnitSource getUnitSource() {
		return unitSource;
	}

	public BuildingSource getBuildingSource() {
		return buildingSource;
	}

	public ResearchSource getResearchSource() {
		return researchSource;
	}

	public QuestSource getQuestSource() {
		return questSource;
	}

	public ItemSource getItemSource() {
		return itemSource;
	}

	public SkillSource getSkillSource() {
		return skillSource;
	}

	public MarketSource getMarketSource() {
		return marketSource;
	}

	public ArtifactSource getArtifactSource() {
		return artifactSource;
	}

	/**
	 * Binds the table to the callback source so that rebuilds show in it, and records the source;
	 * registering twice keeps one entry.
	 */
	public void registerRowTable(RowTable table) {
		callTableSource.setTable(table);
		register(callTableSource);
	}

	public void registerUnitTable(UnitTable table) {
		unitSource.setTable(table);
		register(unitSource);
	}

	public void registerBuildingTable(BuildingTable table) {
		buildingSource.setTable(table);
		register(buildingSource);
	}

	/**
	 * These only record the source they are given, which may differ from the instance the matching
	 * getter returns.
	 */
	public void registerResearchSource(ResearchSource source) {
		register(source);
	}

	public void registerItemSource(ItemSource source) {
		register(source);
	}

	public void registerQuestSource(QuestSource source) {
		register(source);
	}

	public void registerSkillSource(SkillSource source) {
		register(source);
	}

	public void registerMarketSource(MarketSource source) {
		register(source);
	}

	public void registerArtifactSource(ArtifactSource source) {
		register(source);
	}

	private void register(CallTableSource source) {
		if (!sources.contains(source)) {
			sources.add(source);
		}
	}

	// ---- callbacks, items, groups and paths

	public ArrayList<Callback> getLocations() {
		return locations;
	}

	public ArrayList<ItemGroup> getGroups() {
		return groups;
	}

	public ArrayList<Folder> getFolders() {
		return folders;
	}

	public void addFolder(Folder folder) {
		folders.add(folder);
		refreshFolder(folder);
	}

	/** Shows a changed path or callback again in the tables and tells the observers. */
	public void refreshFolder(Folder folder) {
		// Only callbacks rebuild the callback table, but any folder triggers onRefresh for every
		// observer.
		if (folder instanceof Callback) {
			callTableSource.rebuild(locations);
		}
		TickEvent event = new TickEvent(folder, currentDate.getTimeInMillis());
		for (StepObserver observer : new ArrayList<>(observers)) {
			observer.onRefresh(event);
		}
	}

	public void add(Callback callback, boolean select) {
		locations.add(callback);
		// The table is rebuilt before the selection, so observers told of the selection already
		// find the callback in the table.
		callTableSource.rebuild(locations);
		if (select) {
			select(callback);
		}
	}

	/** A copy of a callback with copies of its items; the copy is not locked and not active. */
	public BaseItem copy(BaseItem original) {
		// The cast makes any argument that is not a Callback throw ClassCastException.
		Callback source = (Callback) original;
		Callback copy = new Callback(this, source.getName());
		for (Item3 item : source.getItems()) {
			// The copy's items are new objects with the same id and name; selection, target and
			// category are set to the original's values, and the copy's bookings list gets the
			// same records.
			Item3 itemCopy = copy.addItem(new Item3(item.getId(), item.getName()));
			itemCopy.setSelection(item.getSelection());
			itemCopy.setTarget(item.getTarget());
			itemCopy.setCategory(item.getCategory());
			itemCopy.getBookings().addAll(item.getBookings());
		}
		return copy;
	}

	public void select(Callback callback) {
		activeEntry = callback;
		for (StepObserver observer : new ArrayList<>(observers)) {
			observer.onSelect(new TickEvent(callback, currentDate.getTimeInMillis()));
		}
	}

	/** Selects the callback of that name; false when there is none. */
	public boolean select(String name) {
		for (Callback callback : locations) {
			// The first callback with an equal name wins; a null name never matches, so
			// select(null) always returns false.
			if (callback.getName() != null && callback.getName().equals(name)) {
				select(callback);
				return true;
			}
		}
		return false;
	}

	public void removeCallback(Callback callback) {
		locations.remove(callback);
		// Removing the active callback leaves no active one, and the callback is also taken out of
		// every group entry, so no group keeps a reference to it.
		if (activeEntry == callback) {
			activeEntry = null;
		}
		for (GroupEntry entry : allGroupEntries()) {
			entry.getCallbacks().remove(callback);
		}
		callTableSource.rebuild(locations);
	}

	public void removeItem(Item3 item) {
		// The item's parent must be a Callback; references that other items hold to this item are
		// removed, so none of them points at the deleted item.
		Callback parent = (Callback) item.getParent();
		parent.getItems().remove(item);
		for (Item3 referrer : item.getReferrers()) {
			referrer.getReferences().remove(item);
		}
		callTableSource.rebuild(locations);
	}

	/** Drops the item's bookings and puts it back at its start. */
	public void discardItem(Item3 item) {
		item.getBookings().clear();
		// The bookings are cleared before reset runs.
		item.reset();
		callTableSource.rebuild(locations);
	}

	/** The items of the callback whose selection an item of another active callback already uses. */
	public ArrayList<Item3> getConflicts(Callback callback) {
		ArrayList<Item3> conflicts = new ArrayList<>();
		for (Item3 item : callback.getItems()) {
			for (Callback other : locations) {
				// Only other, active callbacks count: if A and B both have an item with the same
				// selection object and B is active, A's item is a conflict; if B is inactive, it
				// is not.
				if (other == callback || !other.isActive()) {
					continue;
				}
				for (Item3 used : other.getItems()) {
					// Selections are compared by identity, a null selection never conflicts, and
					// an item is listed at most once however many matches it has.
					if (item.getSelection() != null && item.getSelection() == used.getSelection() && !conflicts.contains(item)) {
						conflicts.add(item);
					}
				}
			}
		}
		return conflicts;
	}

	/** Makes the callback the one the detail views show. */
	public void load(Callback callback) {
		// Unlike select, this sets the active callback without notifying the observers.
		activeEntry = callback;
	}

	public void setActiveEntry(Callback callback) {
		activeEntry = callback;
	}

	public Callback getActiveEntry() {
		return activeEntry;
	}

	private ArrayList<GroupEntry> allGroupEntries() {
		ArrayList<GroupEntry> entries = new ArrayList<>();
		for (ItemGroup group : groups) {
			entries.addAll(group.getEntries());
		}
		return entries;
	}

	// ---- entries and their time range

	public ArrayList<Entry> getEntries() {
		ArrayList<Entry> entries = new ArrayList<>();
		for (Callback callback : locations) {
			entries.addAll(callback.getEntries());
		}
		return entries;
	}

	/**
	 * The earliest start over all entries of all callbacks, or null when there are none;
	 * getEndDate mirrors it with the latest end.
	 */
	public Date getStartDate() {
		Date start = null;
		for (Entry entry : getEntries()) {
			Date date = entry.getStartTime().getTime();
			if (start == null || date.before(start)) {
				start = date;
			}
		}
		return start;
	}

	public Date getEndDate() {
		Date end = null;
		for (Entry entry : getEntries()) {
			Date date = entry.getEndTime().getTime();
			if (end == null || date.after(end)) {
				end = date;
			}
		}
		return end;
	}

	// ---- the overview

	public boolean isToggled() {
		return toggled;
	}

	public void setToggled(boolean toggled) {
		this.toggled = toggled;
	}

	/**
	 * Lays out the overview's rows: each callback (only the active ones while toggled) followed by its items,
	 * one row height apart from the offset.
	 */
	public void refreshOverview(Calendar rangeStart, Calendar rangeEnd, double scale, int rowHeight, int columnWidth, int offset) {
		overviewRows.clear();
		int top = offset;
		for (Callback callback : locations) {
			// While toggled, an inactive callback and all its items are left out and take no rows.
			if (toggled && !callback.isActive()) {
				continue;
			}
			// With offset 10 and row height 20, one callback with two items gets tops 10, 30 and
			// 50.
			callback.setTop(top);
			overviewRows.add(callback);
			top += rowHeight;
			for (Item3 item : callback.getItems()) {
				item.setTop(top);
				overviewRows.add(item);
				top += rowHeight;
			}
		}
	}

	public ArrayList<BaseItem> getOverviewRows() {
		return overviewRows;
	}

	// ---- colours, scene editor and open dialogs

	public Colorizer getColorizer() {
		return colorizer;
	}

	public Editor getEditor() {
		return editor;
	}

	/**
	 * Each dialog is recorded once; nothing here removes dialogs again.
	 */
	public void addPathDialog(PathEditDialog dialog) {
		if (!pathDialogs.contains(dialog)) {
			pathDialogs.add(dialog);
		}
	}

	public void addItemDialog(ItemEditDialog dialog) {
		if (!itemDialogs.contains(dialog)) {
			itemDialogs.add(dialog);
		}
	}

}
