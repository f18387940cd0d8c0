package unnamed;

/** The keys every option sheet has. */
public enum PropertyKey implements ItemType2 {
	NAME;

	@Override
	public Info getInfo() {
		return new Info(null);
	}
}
