package unnamed;

/** The view context in which the scene's objects are drawn and picked. */
public class Filter {
}
