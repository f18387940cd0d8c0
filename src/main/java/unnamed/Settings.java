package unnamed;

/** The program's settings: the project's paths, names and options, kept in a settings file. */
public class Settings {
}
