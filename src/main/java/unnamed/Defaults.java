package unnamed;

/** Default values handed to dialogs; no member of it is read yet. */
public class Defaults {
}
