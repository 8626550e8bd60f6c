/*
 * Builds a DataException with no code, its message formatted by ResourceMessages.
 */
package ZalviRio;

public class ExceptionFactory
{
	public static DataException create(String format, Object... args)
	{
		return new DataException(null, ResourceMessages.format(format, args));
	}
}
