package ZalviRio;

/**
 * An action on a connection, run with execute.
 */
public abstract class Action
{
	protected CommandRequest command = null;
	protected DriverConnection connection = null;
	protected ExecutionContext context = null;
	private LinkNode firstNode = null;

	/**
	 * Sets the command, the connection, the context and the chain of links the action works on.
	 */
	public void initialize(CommandRequest command, DriverConnection connection, ExecutionContext context, LinkNode firstNode)
	{
		this.command = command;
		this.connection = connection;
		this.context = context;
		this.firstNode = firstNode;
	}

	protected LinkNode getFirstNode()
	{
		return firstNode;
	}

	public abstract QueryResult execute() throws Exception;
}
