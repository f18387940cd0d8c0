package unnamed;

/** The data source of the market tab. */
public class MarketSource extends CallTableSource {
}
