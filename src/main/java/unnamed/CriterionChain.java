/*
 * Forms a singly linked list of criteria in which each link holds the connective to the next link.
 */
package unnamed;

import java.util.function.Function;

/** Criteria joined one after the other by connectives. */
public class CriterionChain {

	private final Criterion criterion;
	private Connective connective;
	private CriterionChain next;

	public CriterionChain(Criterion criterion) {
		this.criterion = criterion;
	}

	/** Joins a chain after this link. */
	public void add(CriterionChain chain, Connective connective) {
		// Replaces any link already there, so a longer chain is built by adding to its last link.
		this.next = chain;
		this.connective = connective;
	}

	/** Whether a row, whose field values valueOf reads, meets the chain. */
	public boolean matches(Function<String, Object> valueOf) {
		boolean result = criterion.matches(valueOf);
		if (next == null) {
			return result;
		}
		// Nested to the right: A AND B OR C means A && (B || C). It short-circuits, so when A is
		// false under L_AND the rest is never tested.
		return connective == Connective.L_AND ? result && next.matches(valueOf) : result || next.matches(valueOf);
	}
}
