/*
 * Base of command statements. initialize stores the connection, command, parameters and logger and
 * reads the options from the command; execute then records the context and defers to the
 * subclass's executeQuery. initialize must be called first, because the options and command come
 * only from it.
 */
package ZalviRio;

/**
 * A statement of a command: execute runs executeQuery in the given context.
 */
public abstract class StatementBase
{
	protected CommandRequest command = null;
	protected Item parameters = null;
	protected CommandOptions options = null;
	protected DriverConnection connection = null;
	protected ExecutionContext context = null;
	protected CommandLogger logger = null;
	protected int flags = 0;

	public void initialize(DriverConnection connection, CommandRequest command, Item parameters, CommandLogger logger)
	{
		this.connection = connection;
		this.command = command;
		this.parameters = parameters;
		this.options = command.getOptions();
		this.logger = logger;
	}

	public CommandRequest getCommand()
	{
		return command;
	}

	public Item getParameters()
	{
		return parameters;
	}

	public CommandOptions getOptions()
	{
		return options;
	}

	public int getFlags()
	{
		return flags;
	}

	public void close() throws Exception
	{
	}

	public QueryResult execute(ExecutionContext context) throws Exception
	{
		// Set before executeQuery runs so that the subclass can read the context from the field.
		this.context = context;
		return executeQuery();
	}

	public abstract QueryResult executeQuery() throws Exception;

	/**
	 * The statement parsed from the command, or null.
	 */
	public StatementNode getStatementNode()
	{
		return command.getTarget();
	}
}
