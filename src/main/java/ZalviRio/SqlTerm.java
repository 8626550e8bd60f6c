package ZalviRio;

/**
 * An expression of a clause, such as an ORDER BY item or TOP.
 */
public class SqlTerm implements SqlNode
{
	public final ExpressionNode expression;
	public boolean descending = false;

	public SqlTerm(ExpressionNode expression)
	{
		this.expression = expression;
	}

	@Override
	public Object clone()
	{
		SqlTerm copy = new SqlTerm(NodeList.copy(expression));
		copy.descending = descending;
		return copy;
	}
}
