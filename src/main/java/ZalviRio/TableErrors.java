/*
 * Makes AzureTable ScriptExceptions from a message, or from another exception kept as the cause.
 */
package ZalviRio;

public class TableErrors
{
	public static ScriptException create(String message)
	{
		return new ScriptException("AzureTable", message);
	}

	public static ScriptException wrap(Exception e)
	{
		ScriptException error = create(Strings.getMessage(e));
		error.initCause(e);
		return error;
	}
}
