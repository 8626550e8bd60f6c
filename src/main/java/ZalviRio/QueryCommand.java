package ZalviRio;

/**
 * A command that runs a query: run initializes it, then runQuery creates the statement,
 * post-processes it and executes it. The default statement gives the columns of the query.
 */
public abstract class QueryCommand
{
	public abstract void initialize() throws Exception;

	public QueryResult run(CommandRequest query, QueryContext context) throws Exception
	{
		initialize();
		return runQuery(query, context);
	}

	protected QueryResult runQuery(CommandRequest query, QueryContext context) throws Exception
	{
		StatementBase statement = postProcess(createOperation());
		statement.initialize((DriverConnection) context.get("connection"), query, new Item(), ConfigParser.getLogger(context));
		return statement.execute(new ExecutionContext());
	}

	public StatementBase createOperation() throws Exception
	{
		return createStatement();
	}

	protected StatementBase createStatement()
	{
		return new StatementBase()
		{
			@Override
			public QueryResult executeQuery() throws Exception
			{
				return new ResultBuilder(connection, command.getMetadata()).build();
			}
		};
	}

	protected StatementBase postProcess(StatementBase statement) throws Exception
	{
		return statement;
	}
}
