package unnamed;

/** The data source of the research tab. */
public class ResearchSource extends CallTableSource {
}
