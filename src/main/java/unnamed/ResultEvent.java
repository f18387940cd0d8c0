/*
 * Event wrapping a Result, which in turn holds the ExpressionNode it belongs to; both keep their
 * reference in final fields.
 */
package unnamed;

/** The result of a computation on a node. */
public class ResultEvent {

	/** A result: the node it was computed for. */
	public static class Result {
		private final ExpressionNode expression;

		public Result(ExpressionNode expression) {
			this.expression = expression;
		}

		public ExpressionNode getExpression() {
			return expression;
		}
	}

	private final Result result;

	public ResultEvent(Result result) {
		this.result = result;
	}

	public Result getResult() {
		return result;
	}
}
