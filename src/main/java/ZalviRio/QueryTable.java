/*
 * Holds the parts of a parsed statement: the select or value columns, WHERE and HAVING, grouping,
 * order, joins, subqueries, TOP and skip terms, and flags. Getters return the held objects
 * themselves, and setColumns replaces the column list. clone builds an empty instance and copyFrom
 * fills it, first copying the base statement and then each part in turn.
 */
package ZalviRio;

/**
 * A query: its columns, conditions, grouping and order.
 */
public class QueryTable extends SqlStatement implements Query, ColumnListNode
{
	private NodeList<SelectColumn> columns;
	private SqlExpression where;
	private SqlExpression having;
	private NodeList<GroupByItem> groupBy;
	private NodeList<SqlTerm> orderBy;
	private boolean distinct;
	private NodeList<TableReference> joins;
	private NodeList<SubQuery> csslist;
	private boolean distinctJCP;
	private SqlTerm top;
	private SqlTerm skip;
	private boolean ansi;

	public QueryTable(SqlContext context)
	{
		super(context);
	}

	public QueryTable(NodeList<SelectColumn> columns, SqlExpression where, SqlExpression having,
		NodeList<GroupByItem> groupBy, NodeList<SqlTerm> orderBy, boolean distinct,
		NodeList<TableReference> joins, NodeList<SubQuery> csslist, boolean distinctJCP,
		SqlTerm top, SqlTerm skip, boolean ansi, SqlContext context)
	{
		super(context);
		this.columns = columns;
		this.where = where;
		this.having = having;
		this.groupBy = groupBy;
		this.orderBy = orderBy;
		this.distinct = distinct;
		this.joins = joins;
		this.csslist = csslist;
		this.distinctJCP = distinctJCP;
		this.top = top;
		this.skip = skip;
		this.ansi = ansi;
	}

	public NodeList<SelectColumn> getColumns()
	{
		return columns;
	}

	@Override
	public void setColumns(NodeList<SelectColumn> columns)
	{
		this.columns = columns;
	}

	/**
	 * The columns set to values by an UPDATE or INSERT.
	 */
	public NodeList<SelectColumn> getValues()
	{
		// UPDATE and INSERT keep their assignments in the same list as the select columns, so this
		// method returns the very list that getColumns returns.
		return columns;
	}

	public SqlExpression getWhere()
	{
		return where;
	}

	public SqlExpression getHaving()
	{
		return having;
	}

	public NodeList<GroupByItem> getGroupBy()
	{
		return groupBy;
	}

	public NodeList<SqlTerm> getOrderBy()
	{
		return orderBy;
	}

	public boolean isDistinct()
	{
		return distinct;
	}

	public SqlTerm getTop()
	{
		return top;
	}

	@Override
	public Object clone()
	{
		// The copy starts from the context-only constructor, and copyFrom then fills in the base
		// statement and every part.
		QueryTable cp = new QueryTable(null);
		cp.copyFrom(this);
		return cp;
	}

	@Override
	protected void copyFrom(SqlStatement o)
	{
		super.copyFrom(o);
		// The cast requires o to be a QueryTable; passing any other SqlStatement throws
		// ClassCastException.
		QueryTable other = (QueryTable) o;
		// A NodeList is Copyable, so its clone copies each node in turn. A node-valued part is
		// cloned when it is Copyable and shared otherwise, a null part stays null, and flags are
		// copied by value.
		columns = NodeList.copy(other.columns);
		where = NodeList.copy(other.where);
		having = NodeList.copy(other.having);
		groupBy = NodeList.copy(other.groupBy);
		orderBy = NodeList.copy(other.orderBy);
		distinct = other.distinct;
		joins = NodeList.copy(other.joins);
		csslist = NodeList.copy(other.csslist);
		distinctJCP = other.distinctJCP;
		top = NodeList.copy(other.top);
		skip = NodeList.copy(other.skip);
		ansi = other.ansi;
	}
}
