/*
 * Copies an ApiException's code under a new message, keeping the original as cause.
 */
package ZalviRio;

public class ErrorHelper
{
	public static ApiException wrap(ApiException e, String message)
	{
		ApiException error = new ApiException(e.getCode(), message);
		error.initCause(e);
		return error;
	}
}
