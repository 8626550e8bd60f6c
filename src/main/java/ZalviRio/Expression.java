package ZalviRio;

/**
 * Something that gives a value.
 */
public abstract class Expression implements Copyable
{
	public abstract Value getValue();

	public Value getValue(boolean ignoreErrors)
	{
		return getValue();
	}

	@Override
	public abstract Object clone();
}
