/*
 * A GROUP BY entry that wraps an expression; clone copies it through NodeList.copy.
 */
package ZalviRio;

public class GroupByItem extends SqlTerm
{
	public GroupByItem(ExpressionNode expression)
	{
		super(expression);
	}

	@Override
	public Object clone()
	{
		return new GroupByItem(NodeList.copy(expression));
	}
}
