package ZalviRio;

import java.util.ArrayList;

/**
 * A SQL command: its text, its options, the statement parsed from it (null if the text
 * is not a statement the parser knows), and the hints in its comments that start with /*+
 * (such as BULK_DELETE).
 */
public class CommandRequest
{
	private final String text;
	private final CommandOptions options = new CommandOptions();
	private SelectStatement statement = null;
	private ScriptException error = null;
	private final ArrayList<String> hints = new ArrayList<String>();

	public CommandRequest(String text)
	{
		this.text = text;

		try
		{
			SqlParser parser = new SqlParser(text);
			hints.addAll(parser.getHints());
			statement = SqlParserHelper.parseStatement(parser, new SqlContext());

			if (!parser.peek().isEnd())
				throw parser.error("Unexpected '" + parser.peek().text + "' after the statement.");
		}
		catch (Exception e)
		{
			error = new ScriptException("SqlParser", Strings.getMessage(e));
		}
	}

	public String getText()
	{
		return text;
	}

	public CommandOptions getOptions()
	{
		return options;
	}

	public SelectStatement getTarget()
	{
		return statement;
	}

	public CommandRequest getCriteria()
	{
		return this;
	}

	public SqlExpression getCondition()
	{
		return statement == null ? null : statement.getWhere();
	}

	public String[] getHints()
	{
		return hints.toArray(new String[0]);
	}

	/**
	 * The columns of the query; fails if the text could not be parsed.
	 */
	public QueryMetadata getMetadata() throws ScriptException
	{
		if (error != null)
			throw error;

		return new QueryMetadata(statement.getColumns());
	}
}
