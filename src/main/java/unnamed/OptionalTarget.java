package unnamed;

/** A second target that a chooser's selection is made for; with one, the chooser offers to select. */
public class OptionalTarget {
}
