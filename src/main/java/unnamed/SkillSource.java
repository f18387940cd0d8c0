package unnamed;

/** The data source of the skills tab. */
public class SkillSource extends CallTableSource {
}
