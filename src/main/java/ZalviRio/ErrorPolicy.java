package ZalviRio;

public class ErrorPolicy
{
	/**
	 * A query that the parser does not know may be ignored.
	 */
	public static boolean isIgnorable(ScriptException e)
	{
		// The match is case-sensitive, and a null code is never ignorable.
		return "SqlParser".equals(e.getCode());
	}
}
