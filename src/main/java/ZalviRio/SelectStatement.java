/*
 * A SELECT statement node, built either empty or from parsed clauses. The full constructor hands
 * the base empty join and subquery lists, fixed false flags and no extra source.
 */
package ZalviRio;

/**
 * A SELECT: a query over a table.
 */
public class SelectStatement extends TableWithSource
{
	public SelectStatement(SqlContext context)
	{
		super(context);
	}

	public SelectStatement(TableReference table, SubQuery query, NodeList<SelectColumn> columns,
		SqlExpression where, SqlExpression having, NodeList<GroupByItem> groupBy,
		NodeList<SqlTerm> orderBy, boolean distinct, SqlTerm top, SqlContext context)
	{
		super(table, query, columns, where, having, groupBy, orderBy, distinct,
			new NodeList<TableReference>(), new NodeList<SubQuery>(), false, top, null, false, context);
	}

	@Override
	public Object clone()
	{
		// Starts from an empty statement with no context, then copyFrom fills in the original's
		// fields.
		SelectStatement cp = new SelectStatement(null);
		cp.copyFrom(this);
		return cp;
	}
}
