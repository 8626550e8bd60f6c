package ZalviRio;

/**
 * Builds the context that a response parser reads with.
 */
public class ParserContext
{
	public ParserContext build()
	{
		return this;
	}
}
