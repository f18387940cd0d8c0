package unnamed;

/** Dispatches the program's events. */
public class EventDispatcher {
}
