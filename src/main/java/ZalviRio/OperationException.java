/*
 * The RsbException of operations; OperationContext.runOperation rethrows it unchanged and wraps
 * any other RsbException in it.
 */
package ZalviRio;

public class OperationException extends RsbException
{
	public OperationException(String code, String message)
	{
		super(code, message);
	}
}
