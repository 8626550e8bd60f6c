/*
 * An OperationException that carries a code string and a message.
 */
package ZalviRio;

public class DataException extends OperationException
{
	public DataException(String code, String message)
	{
		super(code, message);
	}
}
