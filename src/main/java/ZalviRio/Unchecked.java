package ZalviRio;

/**
 * A checked exception carried where only unchecked ones may be thrown.
 */
public class Unchecked extends RuntimeException
{
	private Unchecked(Exception cause)
	{
		super(cause.getMessage(), cause);
	}

	public static Unchecked wrap(Exception cause)
	{
		return new Unchecked(cause);
	}
}
