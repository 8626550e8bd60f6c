package ZalviRio;

/**
 * An HTTP failure: its status, and the service's error code and message.
 */
public class HttpException extends ServiceException
{
	private final int status;
	private boolean recoverable = true;

	public HttpException(int status, String code, String message)
	{
		super(code, message);
		this.status = status;
	}

	public int getStatus()
	{
		return status;
	}

	public boolean isRecoverable()
	{
		return recoverable;
	}

	public void setRecoverable(boolean recoverable)
	{
		this.recoverable = recoverable;
	}
}
