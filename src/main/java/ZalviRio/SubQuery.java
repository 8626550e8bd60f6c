/*
 * Holds a parenthesized SELECT statement with the alias it goes by, and clones by pairing a
 * NodeList.copy of the statement with the same alias.
 */
package ZalviRio;

/**
 * A query in parentheses, with its alias.
 */
public class SubQuery implements SqlExpression
{
	public final SelectStatement select;
	public final String alias;

	public SubQuery(SelectStatement select, String alias)
	{
		this.select = select;
		this.alias = alias;
	}

	@Override
	public Object clone()
	{
		return new SubQuery(NodeList.copy(select), alias);
	}
}
