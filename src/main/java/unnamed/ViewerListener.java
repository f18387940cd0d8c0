/*
 * One callback per event; Viewable calls it synchronously for every event it fires.
 */
package unnamed;

/** Listens to a viewable's events. */
public interface ViewerListener {

	void onEvent(ViewerEvent event);
}
