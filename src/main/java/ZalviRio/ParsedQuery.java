package ZalviRio;

/**
 * A SELECT, INSERT, UPDATE or DELETE parsed from SQL text.
 */
public class ParsedQuery
{
	private final QueryType type;
	private final SelectStatement statement;
	private boolean ignoreConditions = false;

	public ParsedQuery(String sql) throws ApiException
	{
		try
		{
			SqlParser parser = new SqlParser(sql);
			type = parser.peek().isEnd() ? null : QueryType.valueOf(parser.peek().text.toUpperCase());
			statement = type == null ? null : SqlParserHelper.parseStatement(parser, new SqlContext());
		}
		catch (IllegalArgumentException e)
		{
			throw new ApiException("SqlParser", "This query is not supported: '" + sql + "'");
		}
		catch (Exception e)
		{
			throw new ApiException("SqlParser", Strings.getMessage(e));
		}
	}

	public boolean isEmpty()
	{
		return statement == null;
	}

	public QueryType getType()
	{
		return type;
	}

	public TableReference getTable()
	{
		return statement.getTable();
	}

	public SelectStatement getSelect()
	{
		return statement;
	}

	public SelectStatement getUpdate()
	{
		return statement;
	}

	public SelectStatement getDelete()
	{
		return statement;
	}

	public SelectStatement getInsert()
	{
		return statement;
	}

	/**
	 * Sets whether the WHERE conditions are left to the caller rather than sent with the request.
	 */
	public void setIgnoreConditions(boolean ignoreConditions)
	{
		this.ignoreConditions = ignoreConditions;
	}
}
