package ZalviRio;

import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Stack;

/**
 * The state of a running script, and what its response is written to.
 */
public class ExecutionContext
{
	/**
	 * The request: its format (csv, tsv, ...) and its parameters as tab-separated name=value text.
	 */
	public static class Request
	{
		public String format = "";
		public String query = "";
	}

	public static class Options
	{
		public boolean verbose = false;
		public String columnWidth = null;
	}

	public OutputStream output = null;
	public CommandLogger logger = null;
	public final Request request = new Request();
	public final Options options = new Options();
	private final Item document = new Item();
	private final Hashtable<String, Item> variables = new Hashtable<String, Item>();
	private final Stack<Statement> statements = new Stack<Statement>();
	private ScriptLocation location = null;

	public void log(int level, Enum<?> category, String format, Object... args)
	{
		if (logger != null)
			logger.log(level, category, format, args);
	}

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

	/**
	 * The information about the response, such as rss:title.
	 */
	public Item getDocument()
	{
		return document;
	}

	public Item getVariable(String name)
	{
		return variables.get(name);
	}

	public void setVariable(String name, Item value)
	{
		variables.put(name, value);
	}
}
