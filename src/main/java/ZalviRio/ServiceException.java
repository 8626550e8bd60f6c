/*
 * An ApiException built from a code and a message, adding nothing else.
 */
package ZalviRio;

public class ServiceException extends ApiException
{
	public ServiceException(String code, String message)
	{
		super(code, message);
	}
}
