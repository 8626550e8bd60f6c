/*
 * Builds a DataException whose code is InvalidArgument, with the given message.
 */
package ZalviRio;

public class Errors
{
	public static DataException invalidArgument(String message)
	{
		return new DataException("InvalidArgument", message);
	}
}
