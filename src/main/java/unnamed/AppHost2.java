package unnamed;

/** The application facade. */
public class AppHost2 {
}
