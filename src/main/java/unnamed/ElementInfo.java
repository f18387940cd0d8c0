package unnamed;

/** Named facts about an element, written with it. */
public class ElementInfo extends PropertyMap {

	private static final long serialVersionUID = 1L;
}
