/*
 * Builds RsbExceptions with the fixed codes InvalidInput and CommandError.
 */
package ZalviRio;

public class CommandErrors
{
	public static RsbException invalidInput(String format, Object... args)
	{
		return new RsbException("InvalidInput", Strings.format(format, args));
	}

	public static RsbException error(String message)
	{
		return new RsbException("CommandError", message);
	}

	/**
	 * The exception as an RsbException, unwrapped from an Unchecked.
	 */
	public static RsbException wrap(Exception e)
	{
		// An Unchecked only carries an exception, so its cause is what gets examined and kept.
		Throwable cause = e instanceof Unchecked ? e.getCause() : e;

		if (cause instanceof RsbException)
			return (RsbException) cause;

		// Any other exception becomes a CommandError with the same message and keeps the original
		// as its cause.
		RsbException error = error(Strings.getMessage(cause));
		error.initCause(cause);
		return error;
	}
}
