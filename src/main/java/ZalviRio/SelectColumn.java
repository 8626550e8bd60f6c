package ZalviRio;

/**
 * A column of a select list, or a column set to a value.
 */
public class SelectColumn extends SqlTerm
{
	public final String alias;

	public SelectColumn(ExpressionNode expression, String alias)
	{
		super(expression);
		this.alias = alias;
	}

	@Override
	public Object clone()
	{
		return new SelectColumn(NodeList.copy(expression), alias);
	}
}
