/*
 * Factories for an OperationException with a fixed code: InvalidOperation takes a message
 * formatted from arguments, and MissingInput takes a message as given.
 */
package ZalviRio;

public class OperationErrors
{
	public static OperationException invalidOperation(String format, Object... args)
	{
		return new OperationException("InvalidOperation", Strings.format(format, args));
	}

	public static OperationException missingInput(String message)
	{
		return new OperationException("MissingInput", message);
	}
}
