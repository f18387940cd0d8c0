package unnamed;

/** The data source of the units tab. */
public class UnitSource extends CallTableSource {
}
