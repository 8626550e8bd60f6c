/*
 * A DataException that entity handlers and readers throw, keeping its code.
 */
package ZalviRio;

public class ApiException extends DataException
{
	public ApiException(String code, String message)
	{
		super(code, message);
	}
}
