package ZalviRio;

import java.util.Stack;

/**
 * The state of a running script.
 */
public class ExecutionContext
{
	private final Stack<Statement> statements = new Stack<Statement>();
	private ScriptLocation location = null;

	public void trace(ScriptLocation location)
	{
		this.location = location;
	}

	public ScriptLocation getLocation()
	{
		return location;
	}

	public void enter(Statement statement)
	{
		statements.push(statement);
	}

	public void exit(Statement statement)
	{
		statements.remove(statement);
	}

	/**
	 * The running statement, or null.
	 */
	public Statement current()
	{
		return statements.isEmpty() ? null : statements.peek();
	}
}
