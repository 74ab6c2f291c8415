package wt.query.specification;

/** A part of a search condition; an operator combines a number of sub-expressions. */
public interface SearchExpression {
	// -1 stands for no upper limit
	int maxSubExpression();

	int minSubExpression();
}
