package unnamed;

/** The data source of the quests tab. */
public class QuestSource extends CallTableSource {
}
