package ZalviRio;

/**
 * A token of SQL text: NAME, QUOTED (a [bracketed] or "quoted" name), STRING, NUMBER, OP or END.
 */
public class SqlToken extends SourceToken
{
	public SqlToken(String kind, String text)
	{
		super(kind, text);
	}

	/**
	 * Tells whether this is the given keyword or operator.
	 */
	public boolean is(String word)
	{
		return (kind.equals("NAME") || kind.equals("OP")) && text.equalsIgnoreCase(word);
	}

	public boolean isEnd()
	{
		return kind.equals("END");
	}

	public boolean isName()
	{
		return kind.equals("NAME") || kind.equals("QUOTED");
	}
}
