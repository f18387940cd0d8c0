package unnamed;

/** The data source of the buildings tab. */
public class BuildingSource extends CallTableSource {
}
