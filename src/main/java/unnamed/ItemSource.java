package unnamed;

/** The data source of the items tab. */
public class ItemSource extends CallTableSource {
}
