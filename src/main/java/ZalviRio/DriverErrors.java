/*
 * Creates a DataException whose code is the ErrorKind constant's name.
 */
package ZalviRio;

public class DriverErrors
{
	public static DataException create(ErrorKind kind, String message)
	{
		return new DataException(kind.name(), message);
	}
}
