/*
 * A checked exception that carries a code beside its message; OperationContext copies both when it
 * wraps one.
 */
package ZalviRio;

public class RsbException extends Exception
{
	private final String code;

	public RsbException(String code, String message)
	{
		super(message);
		this.code = code;
	}

	public String getCode()
	{
		return code;
	}
}
