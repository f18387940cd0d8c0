package unnamed;

/** The data source of the artifacts tab. */
public class ArtifactSource extends CallTableSource {
}
